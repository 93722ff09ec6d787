package app.editor

import android.content.Context
import com.peltavik.pmmpplugins.file.FileAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.charset.StandardCharsets
import kotlin.concurrent.thread

class PharBuildProcess(
    private val owner: ServerFilesFragment,
    private val file: FileAdapter.ServerFile
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val ctx = owner.context!!
        val phpExe = ctx.applicationInfo.nativeLibraryDir + "/libphp.so"
        val phpIni = File(owner.requireActivity().getExternalFilesDir(null), "BetterAltay").absolutePath + "/php.ini"
        val pharScript = owner.requireActivity().getDir("files", Context.MODE_PRIVATE).absolutePath + "/phar.php"
        // The app's own script comes from its assets on first use.
        File(pharScript).takeIf { !it.exists() }?.writeBytes(ctx.assets.open("phar.php").use { it.readBytes() })
        // PHP runs with the app's php.ini, phar writing allowed; e.g. folder "MyPlugin" builds
        // "MyPlugin.phar" in the current server folder.
        val process = ProcessBuilder(phpExe, "-d", "phar.readonly=0", "-c", phpIni, pharScript, file.path, owner.serverFile.path + "/" + file.fileInstance.name + ".phar").start()
        // Stdout is drained on a thread of its own and stderr read to its end here, both while the
        // build runs, so neither pipe can fill up and block it.
        thread { process.inputStream.readBytes() }
        val errors = process.errorStream.bufferedReader(StandardCharsets.UTF_8).readText()
        process.waitFor()
        // Its streams are closed before the result is looked at, so a failed build releases them too.
        process.destroy()
        // Any output on stderr is treated as a failed build
        if (errors.isNotEmpty()) {
            // The stderr text becomes the exception message and skips the adapter refresh.
            throw Exception(errors)
        }
        withContext(Dispatchers.Main) {
            RefreshFilesCoroutine(owner, null).invokeSuspend(Unit)
        }
    }
}
