/*
 * Constructing the object is all it takes to show the help; init builds and shows the dialog at
 * once.
 */
package help

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.server.Servermanagement

/** The home screen's help: a dialog explaining its buttons, shown when constructed. */
class HelpDialog(fragment: Servermanagement, context: Context) {
    init {
        // A null listener on OK means the button only closes the dialog.
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.help_title)
            .setMessage(R.string.help_message)
            .setPositiveButton("OK", null)
            .show()
    }
}
