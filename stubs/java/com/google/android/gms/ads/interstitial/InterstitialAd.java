// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads), which can't be had here: load gives a blank ad that shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd() { @Override public void show(Activity activity) {} });
    }
    public abstract void show(Activity activity);
}
