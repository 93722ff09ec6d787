package app.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import java.io.File
import java.nio.charset.StandardCharsets

class ZipServerFilesTask(
    private val scope: CoroutineScope,
    private val owner: ServerFilesFragment,
    private val baseName: String,
    private val ui: F5.f_2
) {
    suspend fun run() {
        // Archive is created in the current server folder, e.g. baseName "world" gives
        // "world.zip".
        val zipFile = File(owner.serverFile.path + "/" + baseName + ".zip")
        val archiver = ZipFile(zipFile).apply {
            setBufferSize(1024)
            charset = StandardCharsets.UTF_8
        }

        // One async job per selected file, all writing into the same ZipFile; awaitAll waits for
        // every job.
        owner.selectedFiles.map { file ->
            scope.async {
                ZipFilesCoroutine(file.fileInstance, archiver).run()
            }
        }.awaitAll()

        withContext(Dispatchers.Main) {
            CleanupCoroutine(ui).run()
        }
    }
}
