/*
 * Builds a fixed-size banner, puts it in the activity's ad_banner container, loads it, records it
 * in AdManager and starts the first interstitial load. It returns early when premium is bought or
 * consent forbids ads.
 */
package app.ads

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.ump.UserMessagingPlatform
import com.peltavik.pmmpplugins.R

/**
 * After Mobile Ads starts: the banner (in Main's R.id.ad_banner) and the first interstitial, when the stored consent
 * allows ads and premium is not bought.
 */
class ConsentAdCoroutine(private val activity: AppCompatActivity) {
    fun run() {
        if (!AdManager.isAdEnabled(activity) || !UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) return
        val banner = AdView(activity)
        banner.setAdSize(AdSize.BANNER)
        banner.setAdUnitId(AdManager.BANNER_ID)
        // With no container in the layout, the banner still loads and is stored, just not shown.
        activity.findViewById<ViewGroup>(R.id.ad_banner)?.addView(banner)
        banner.loadAd(AdRequest.Builder().build())
        AdManager.ad = banner
        AdManager.loadInterstitial(activity)
    }
}
