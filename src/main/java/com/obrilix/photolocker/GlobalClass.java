/*
 * Holds static state shared across screens: paths of the chosen media, the album root folder name
 * and the interstitial ad counter.
 */
package com.obrilix.photolocker;

import java.util.ArrayList;

public class GlobalClass {

    public  static  final ArrayList<String> arraylist = new ArrayList<String>();
    public static String bitmap;
    public static Boolean isVideo;
    public static String vidpath;
    public static String foldername;
    public static String createdFolder=".PhotoLockerFolder";
    /**
     * Advanced by both adapters on each open and reset to 0 when it has reached 2 and an ad is
     * shown.
     */
    public static int intersitialcounter=0;
    public static ArrayList<String> passStringArrayList = new ArrayList<>();
}
