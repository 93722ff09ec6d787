// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads), which can't be had here.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {}
}
