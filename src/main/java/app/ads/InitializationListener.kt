/*
 * Mobile Ads initialization listener with an empty body; the reported status is ignored and
 * nothing follows from completion.
 */
package app.ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Mobile Ads start-up callback; nothing waits for it. */
class InitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {}
}
