package app.commands

import com.google.android.material.snackbar.Snackbar
import db.Command
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteCommandCoroutine(fragment: CommandFragment, item: Command) {
    withContext(Dispatchers.IO) {
        DeleteCommand(fragment, item)
    }
    // Runs after the IO delete finishes, on the caller's dispatcher, so the caller must be on the
    // main thread.
    Snackbar.make(fragment.vie.rootView, "Deleted!", 2000).show()
}
