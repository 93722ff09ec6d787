/*
 * Starts Mobile Ads initialization with an InitializationListener, then runs ConsentAdCoroutine on
 * the main dispatcher; this step does not wait for initialization to report completion.
 */
package app.ads

import kotlinx.coroutines.Dispatchers
import com.google.android.gms.ads.MobileAds
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.withContext

class AdsInitializeTask(private val context: AppCompatActivity) {
    suspend fun run() {
        val listener = InitializationListener()
        MobileAds.initialize(context, listener)

        withContext(Dispatchers.Main) {
            ConsentAdCoroutine(context).run()
        }
    }
}
