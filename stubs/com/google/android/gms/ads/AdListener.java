package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener. With no ad network nothing ever loads, so
 * onAdLoaded is never called.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
