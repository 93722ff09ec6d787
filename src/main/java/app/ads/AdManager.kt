/*
 * Holds the shared ad state: the banner slot inherited from AdStore, plus the interstitial slot
 * that the loader fills and AdHelper.show empties. Every path first checks the premium flag, which
 * reads false when never stored, so ads stay on until a purchase stores true.
 */
package app.ads

import ads.AdStore
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.launch

/** The ads, shown while premium is not bought: the banner (ad) and the interstitial that AdHelper.show shows. */
object AdManager : AdStore() {
    /** Default-preferences key of the premium state, stored by BillingManager after a purchase. */
    const val PREMIUM = "premium"
    // Google's sample ad units; the app's own go here.
    const val BANNER_ID = "ca-app-pub-3940256099942544/6300978111"
    const val INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
    var interstitial: InterstitialAd? = null

    /** True while premium is not bought. */
    @JvmStatic
    fun isAdEnabled(context: Context) =
        !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREMIUM, false)

    /** Loads the next interstitial, unless premium is bought. */
    @JvmStatic
    fun loadInterstitial(activity: ComponentActivity) {
        // lifecycleScope ties the task to the activity and cancels it when the activity is
        // destroyed.
        if (isAdEnabled(activity)) activity.lifecycleScope.launch { ActivityLaunchTask(activity).run() }
    }
}
