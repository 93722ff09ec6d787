/*
 * Starts a download without the caller needing a coroutine: it shows a progress dialog the user
 * cannot dismiss, then launches DownloadStarter in the activity's lifecycle scope.
 * UpdateErrorHandler gets the same callback and dialog, so a failure inside the download reaches
 * them too.
 */
package app.download

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.editor.DownloadStarter
import app.editor.UpdateCallback
import app.editor.UpdateErrorHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peltavik.pmmpplugins.R
import kotlinx.coroutines.launch

/** Downloads a server .phar (or a plugin when isPlugin) with a progress dialog. */
object Downloader {
    /**
     * Shows the progress dialog, then writes url to <srv>/PocketMine-MP.phar, or to <srv>/plugins/pluginName
     * when isPlugin. A finished server download stores versionCode and label as the current version.
     */
    @JvmStatic
    fun start(callback: UpdateCallback, versionCode: Int, label: String?, isPlugin: Boolean, pluginName: String?, url: String, activity: AppCompatActivity) {
        val dialog = MaterialAlertDialogBuilder(activity).setTitle(R.string.downloading).setView(R.layout.download_progress).setCancelable(false).show()
        // The coroutine belongs to the activity's lifecycle scope, so it is cancelled if the
        // activity is destroyed before the download ends.
        activity.lifecycleScope.launch(UpdateErrorHandler(callback, dialog)) {
            DownloadStarter(isPlugin, activity, pluginName, url, dialog, versionCode, label, callback).execute()
        }
    }
}
