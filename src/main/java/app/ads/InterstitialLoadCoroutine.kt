/*
 * Requests one interstitial with the fixed unit id and stores it on success, replacing any ad
 * already held.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Loads an interstitial into AdManager.interstitial, for AdHelper.show. */
class InterstitialLoadCoroutine(private val activity: Activity) {
    fun run() {
        // Only success is handled; after a failed load, AdManager.interstitial keeps its previous
        // value.
        InterstitialAd.load(activity, AdManager.INTERSTITIAL_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                AdManager.interstitial = ad
            }
        })
    }
}
