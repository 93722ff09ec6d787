/*
 * Runs the editor's text as PHP code with the libphp.so binary from the app's native library
 * folder, collects its standard output line by line, waits for the process to end and shows that
 * output in a dialog on the main thread.
 */
package app.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.concurrent.thread

class PhpRunner(private val fragment: EditorFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        val libDir = fragment.requireActivity().getApplicationInfo().nativeLibraryDir
        val phpExe = "$libDir/libphp.so"
        // php -r expects code without the opening and closing tags
        val cmd = arrayOf(phpExe, "-r", fragment.editorView?.text.toString().replace("<?php", "").replace("?>", ""))
        val process = ProcessBuilder(*cmd).start()
        // The output is read while the script runs, and the unshown error text is drained on a thread
        // of its own, so a full pipe can't block the script.
        thread { process.errorStream.readBytes() }

        val output = ArrayList<String>()
        BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8), 8192).use { reader ->
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                output.add(line!!)
            }
        }
        process.waitFor()

        withContext(Dispatchers.Main) {
            // Lines are joined with "\n", so a trailing newline in the output is dropped, and
            // empty output gives an empty string.
            ServerFileOutputDialog(fragment, output.joinToString("\n"), null).invokeSuspend(Unit)
        }
    }
}
