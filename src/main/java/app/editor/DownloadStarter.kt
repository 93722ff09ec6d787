/*
 * Runs a DownloadTask on the IO dispatcher with the same arguments, so its blocking network and
 * file work stays off the caller's thread, while the task itself switches to the main thread for
 * dialog updates.
 */
package app.editor

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadStarter(
    private val isPlugin: Boolean,
    private val context: AppCompatActivity,
    private val pluginName: String?,
    private val url: String,
    private val progressDialog: AlertDialog,
    private val versionCode: Int,
    private val versionName: String?,
    private val callback: UpdateCallback
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            DownloadTask(isPlugin, context, pluginName, url, progressDialog, versionCode, versionName, callback).execute()
        }
    }
}
