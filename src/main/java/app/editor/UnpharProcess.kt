/*
 * Runs the bundled PHP binary on the app's unphar.php script, passing the chosen file and the
 * current server folder as arguments. It waits for the process to exit, then reloads the file list
 * on the main thread.
 */
package app.editor

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class UnpharProcess(
    private val owner: ServerFilesFragment,
    private val file: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val ctx = owner.context!!
        val phpExe = ctx.applicationInfo.nativeLibraryDir + "/libphp.so"
        val unpharScript = owner.requireActivity().getDir("files", Context.MODE_PRIVATE).absolutePath + "/unphar.php"
        // The app's own script comes from its assets on first use.
        File(unpharScript).takeIf { !it.exists() }?.writeBytes(ctx.assets.open("unphar.php").use { it.readBytes() })
        val process = ProcessBuilder(phpExe, unpharScript, file.path, owner.serverFile.path).start()
        // Only the exit is awaited; neither the exit code nor any output is read, so the reload
        // follows either way.
        process.waitFor()
        process.destroy()
        // The reload runs on the main dispatcher only after the process has ended.
        withContext(Dispatchers.Main) {
            ReloadFilesCoroutine(owner, null).invokeSuspend(Unit)
        }
    }
}
