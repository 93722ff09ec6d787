package app.editor

import i.g_2
import i.i_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadStarter(
    private val isPlugin: Boolean,
    private val context: i_2,
    private val pluginName: String,
    private val url: String,
    private val progressState: g_2,
    private val versionCode: Int,
    private val label: String,
    private val config: UpdateCallback
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            DownloadTask(isPlugin, context, pluginName, url, progressState, versionCode, label, config).execute()
        }
    }
}
