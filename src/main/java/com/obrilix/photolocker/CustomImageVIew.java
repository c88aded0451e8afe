package com.obrilix.photolocker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The viewer's image view in layout image_detail; Glide loads into it and ImageDetail rotates it.
 */
public class CustomImageVIew extends ImageView {

    public CustomImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
