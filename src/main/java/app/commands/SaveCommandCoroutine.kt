/*
 * Inserts a named command on the IO dispatcher, then, back in the caller's context, shows a
 * two-second "Saved!" snackbar once the insert has finished.
 */
package app.commands

import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveCommandCoroutine(fragment: ConsoleFragment, name: String, command: String) {
    withContext(Dispatchers.IO) {
        InsertCommand(fragment, name, command, null).invokeSuspend(Unit)
    }
    Snackbar.make(fragment.root.rootView, "Saved!", 2000).show()
}
