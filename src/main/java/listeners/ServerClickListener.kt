/*
 * Closes the dialog from a shared box that is filled in after the listener is made.
 */
package listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/** Click listener of the first-run dialog: action 7 (continue) closes the dialog held in [holder]. */
class ServerClickListener(private val holder: Ref.ObjectRef<AlertDialog>, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // element is read at click time, so it must be set before any click.
        if (action == 7) holder.element.dismiss()
    }
}
