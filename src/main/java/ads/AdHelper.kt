/*
 * Shows each loaded interstitial at most once: AdManager's slot is emptied before showing, and a
 * replacement load starts right after. Nothing happens when no ad is loaded or premium is bought.
 */
package ads

import androidx.activity.ComponentActivity
import app.ads.AdManager

object AdHelper {
    /** Shows the loaded interstitial once (before the server starts or stops) and loads the next, unless premium is bought. */
    @JvmStatic
    fun show(activity: ComponentActivity) {
        val ad = AdManager.interstitial ?: return
        if (!AdManager.isAdEnabled(activity)) return
        AdManager.interstitial = null
        ad.show(activity)
        AdManager.loadInterstitial(activity)
    }
}
