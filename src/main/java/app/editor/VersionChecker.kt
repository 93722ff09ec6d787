/*
 * Runs VersionFetcher on the IO dispatcher with the same arguments, keeping its blocking network
 * read off the caller's thread.
 */
package app.editor

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionChecker(
    private val url: String,
    private val isGithub: Boolean,
    private val callback: UpdateCallback,
    private val context: AppCompatActivity
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            VersionFetcher(url, isGithub, callback, context).execute()
        }
    }
}
