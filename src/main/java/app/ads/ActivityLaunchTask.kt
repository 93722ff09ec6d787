package app.ads

import M5.o_2
import android.app.Activity
import kotlinx.coroutines.withContext

class ActivityLaunchTask(private val activity: Activity) {
    suspend fun run() {
        // Any load failure is swallowed, so callers never see it.
        try {
            withContext(o_2.a) {
                InterstitialLoadCoroutine(activity).run()
            }
        } catch (ignored: Exception) {
        }
    }
}
