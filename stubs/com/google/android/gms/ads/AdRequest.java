package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad request: there is no ad network here, so a request carries
 * nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
