/*
 * Downloads a file from a URL into the app's external files directory, either into the BetterAltay
 * plugins folder under the given plugin name or as BetterAltay/PocketMine-MP.phar. The stream is
 * copied in 1024-byte reads, and after each read a progress percentage is posted to the dialog on
 * the main thread. Once both streams are closed, UpdateFinisher runs on the main thread; any
 * exception before that skips it and reaches the caller.
 */
package app.editor

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class DownloadTask(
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
        val outputPath = if (isPlugin) {
            val pluginsDir = File(File(context.getExternalFilesDir(null), "BetterAltay").absolutePath, "plugins")
            val target = File(pluginsDir, pluginName)
            // The canonical path must lie inside the plugins folder, so a name such as "../x" that
            // resolves outside it is rejected.
            if (!target.canonicalPath.startsWith(pluginsDir.canonicalPath + File.separator)) {
                throw IOException("Invalid plugin name: $pluginName")
            }
            target.absolutePath
        } else {
            "${File(context.getExternalFilesDir(null), "BetterAltay").absolutePath}/PocketMine-MP.phar"
        }
        // Missing folders are created so FileOutputStream can create the file; an existing file at
        // that path is overwritten.
        File(outputPath).parentFile?.mkdirs()

        // One connection gives both the stream and its length.
        val connection = URL(url).openConnection()
        connection.getInputStream().use { inputStream ->
            FileOutputStream(outputPath).use { outputStream ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                val totalBytes = connection.contentLengthLong
                var bytesDownloaded: Long = 0

                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    bytesDownloaded += bytesRead

                    // Example: 1024 of 4096 bytes gives 25.
                    val progress = (bytesDownloaded.toDouble() / totalBytes.toDouble() * 100).toInt()
                    // An unknown length (-1) gives no progress figure.
                    if (totalBytes > 0) withContext(Dispatchers.Main) {
                        ProgressUpdater(progressDialog, progress, null).invoke(this, null)
                    }
                }
            }
        }

        withContext(Dispatchers.Main) {
            UpdateFinisher(progressDialog, isPlugin, versionCode, context, versionName, callback, null).invoke(this, null)
        }
    }
}
