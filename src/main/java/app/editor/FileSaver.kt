/*
 * Writes the editor's current text as UTF-8 over the fragment's server file, then pops the back
 * stack on the main thread. The class is itself a suspending function of a CoroutineScope, so it
 * can be launched directly; invoke ignores the scope it is given.
 */
package app.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

class FileSaver(private val fragment: EditorFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        // Once the editor view is released there is no text to save, and the file is left as it is.
        val text = fragment.editorView?.getText()?.toString() ?: return
        val path = fragment.serverFile.path
        BufferedWriter(OutputStreamWriter(FileOutputStream(File(path)), Charsets.UTF_8), 1024).use {
            it.write(text)
        }

        withContext(Dispatchers.Main) {
            BackStackPopper(fragment, null).invokeSuspend(Unit)
        }
    }
}
