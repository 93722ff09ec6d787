package app.editor

import android.content.Context
import com.peltavik.pmmpplugins.Main
import com.peltavik.pmmpplugins.R
import F3.b_2
import i.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDialogRunner(private val main: Main) {
    suspend fun execute() {
        val releaseInfo = withContext(Dispatchers.IO) {
            LatestReleaseFetcher().execute()
        }

        if (main.getPreferences(Context.MODE_PRIVATE).getInt("current_version", 0)
            < releaseInfo.versionCode
        ) {
            val dialogBuilder = b_2(main)
            val dialogParams = dialogBuilder.z as d_2
            dialogParams.d = "Update for ${releaseInfo.versionName}"
            dialogParams.f = main.getString(R.string.update_yes_no_question)
            dialogBuilder.u("Ok", UpdateDialogClickListener(main, 0))
            dialogBuilder.t(main.getString(R.string.update_no), UpdateDialogClickListener(main, 1))
            dialogBuilder.m()
        }
    }
}
