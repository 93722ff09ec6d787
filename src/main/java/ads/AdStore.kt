/*
 * Base class of AdManager, giving it a mutable, nullable banner slot.
 */
package ads

import com.google.android.gms.ads.AdView

/** Holds the banner ad, which DelayedDismiss destroys once premium is bought. */
open class AdStore {
    var ad: AdView? = null
}
