package com.obrilix.photolocker;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Each call builds a fresh interstitial whose listener shows it as soon as it finishes loading, so
 * one call displays at most one full-screen ad.
 */
public class AdMananger {
    private InterstitialAd mInterstitial;

    public void DisplayGoogleWallAd(Context Ct) {

        mInterstitial = new InterstitialAd(Ct);
        // set the ad unit ID

        mInterstitial.setAdUnitId(Ct.getResources().getString(
                R.string.add_mob_intersitial));
        // Register AdListener

        mInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // call showInterstitial() method here to display the full screen ad
                showInterstitial();
            }

        });

        // Load ads into Interstitial Ads
        loadInterstitial();

    }

    public void loadInterstitial() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitial.loadAd(adRequest);

    }

    public void showInterstitial() {
        // Skips silently when no ad has loaded yet.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }

public void DisplayGoogleBanner(AdView adview) {
    AdRequest request = new AdRequest.Builder().build();
    adview.loadAd(request);
}



}
