/*
 * Deletes a saved command on the IO dispatcher, then, back in the caller's context, shows a
 * two-second "Deleted!" snackbar once deletion has finished.
 */
package app.commands

import com.google.android.material.snackbar.Snackbar
import app.db.Command
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteCommandCoroutine(fragment: ConsoleFragment, item: Command) {
    withContext(Dispatchers.IO) {
        DeleteCommand(fragment, item, null).invokeSuspend(Unit)
    }
    Snackbar.make(fragment.root.rootView, "Deleted!", 2000).show()
}
