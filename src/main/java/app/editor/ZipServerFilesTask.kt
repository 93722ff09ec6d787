/*
 * Hands each of the fragment's selected files, in turn, to ZipFilesCoroutine together with one
 * shared zip4j ZipFile for baseName.zip in the current server folder. Afterwards it runs
 * CleanupCoroutine with the deferred UI action on the main thread. The archive uses UTF-8 names
 * and a 1024-byte buffer.
 */
package app.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import java.io.File
import java.nio.charset.StandardCharsets
import text.DeferredAction

class ZipServerFilesTask(
    private val owner: ServerFilesFragment,
    private val baseName: String,
    private val ui: DeferredAction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // For example, folder /srv and baseName backup give /srv/backup.zip.
        val zipFile = File(owner.serverFile.path + "/" + baseName + ".zip")
        val archiver = ZipFile(zipFile).apply {
            setBufferSize(1024)
            charset = StandardCharsets.UTF_8
        }

        // The selected files are added one after another: one ZipFile must not be written by two
        // jobs at once.
        owner.selectedFiles.forEach { file ->
                ZipFilesCoroutine(file.fileInstance, archiver, null).invokeSuspend(Unit)
        }

        withContext(Dispatchers.Main) {
            CleanupCoroutine(ui, null).invokeSuspend(Unit)
        }
    }
}
