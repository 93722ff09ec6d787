package app.editor

import i.i_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionChecker(
    private val url: String,
    private val isGithub: Boolean,
    private val config: UpdateCallback,
    private val context: i_2
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            VersionFetcher(url, isGithub, config, context).execute()
        }
    }
}
