/*
 * Imports a picked document into the fragment's current server folder under fileName, then shows
 * it in the list. The Uri's stream goes to CopyStreamToFileCoroutine on the IO dispatcher. Only
 * after that returns is the entry added to the adapter, a snackbar shown and the loading view
 * hidden.
 */
package app.editor

import android.net.Uri
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.file.FileAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportFileTask(
    private val owner: ServerFilesFragment,
    private val uri: Uri,
    private val fileName: String
) {
    suspend fun run() {
        owner.requireContext().contentResolver.openInputStream(uri).use { input ->
            withContext(Dispatchers.IO) {
                // The copy runs on the IO dispatcher; the list update below waits until it
                // finishes. The picked document is closed after it.
                CopyStreamToFileCoroutine(input, owner, fileName, null).invokeSuspend(Unit)
            }
        }

        val newFile = FileAdapter.ServerFile(
            path = owner.serverFile.path + "/" + fileName
        )

        owner.adapter.files.add(newFile)
        // The entry is appended last, so its position is the list size minus one.
        owner.adapter.notifyItemInserted(owner.adapter.files.size - 1)

        Snackbar.make(
            owner.requireView().rootView,
            owner.getString(R.string.file_imported),
            2000
        ).show()
        // With no binding, the loading view is left untouched.
        owner.binding?.loadingView?.visibility = View.GONE
    }
}
