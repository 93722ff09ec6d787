/*
 * Fetches the latest release on the IO dispatcher and, back on the caller's dispatcher, offers an
 * update dialog when the stored version code is older.
 */
package app.editor

import android.content.Context
import com.peltavik.pmmpplugins.Main
import com.peltavik.pmmpplugins.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDialogRunner(private val main: Main) {
    suspend fun execute() {
        val releaseInfo = withContext(Dispatchers.IO) {
            LatestReleaseFetcher(2, null).invoke(this, null) as UpdateData
        }

        // With no "current_version" stored the default 0 is used, so any release with a positive
        // version code prompts, while an equal or newer stored code shows nothing.
        if (main.getPreferences(Context.MODE_PRIVATE).getInt("current_version", 0)
            < releaseInfo.versionCode
        ) {
            val dialogBuilder = MaterialAlertDialogBuilder(main)
            dialogBuilder.setTitle("Update for ${releaseInfo.versionName}")
            dialogBuilder.setMessage(main.getString(R.string.update_yes_no_question))
            dialogBuilder.setPositiveButton("Ok", UpdateDialogClickListener(main, 0))
            dialogBuilder.setNegativeButton(main.getString(R.string.update_no), UpdateDialogClickListener(main, 1))
            dialogBuilder.show()
        }
    }
}
