/*
 * Runs InterstitialLoadCoroutine for the activity on the main dispatcher and discards any
 * exception it throws.
 */
package app.ads

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import kotlinx.coroutines.withContext

class ActivityLaunchTask(private val activity: Activity) {
    suspend fun run() {
        try {
            withContext(Dispatchers.Main) {
                InterstitialLoadCoroutine(activity).run()
            }
        } catch (ignored: Exception) {
        }
    }
}
