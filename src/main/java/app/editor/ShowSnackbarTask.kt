/*
 * Runs ExtractZipCoroutine for the given file on the IO dispatcher. Once it returns, this shows a
 * three-second snackbar with the unzipped message.
 */
package app.editor

import com.google.android.material.snackbar.Snackbar
import com.peltavik.pmmpplugins.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ShowSnackbarTask(
    private val owner: ServerFilesFragment,
    private val file: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        withContext(Dispatchers.IO) {
            ExtractZipCoroutine(owner, file, null).invokeSuspend(Unit)
        }

        // If the fragment has lost its context or its view, no snackbar is built and the safe call
        // skips show.
        owner.context?.getString(R.string.unzipped)?.let { message ->
            owner.view?.rootView?.let { rootView ->
                Snackbar.make(
                    rootView,
                    message,
                    3000
                )
            }
        }?.show()
    }
}
