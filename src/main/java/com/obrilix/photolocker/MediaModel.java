/*
 * Pairs a media item's file path with its Uri as plain fields.
 */
package com.obrilix.photolocker;

import android.net.Uri;

public class MediaModel {

    String pathofitem;

    Uri uriofitem;

}
