/*
 * Dialog click handler that turns data collection off through ConsentUtils whatever button was
 * pressed; neither the dialog nor the button is looked at.
 */
package app.commands

import android.app.Activity
import android.content.DialogInterface
import app.ads.ConsentUtils

/** "Cancel" of the age dialog: no answer, so nothing is collected; the dialog asks again at the next start. */
class ConsentListener(private val activity: Activity, kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = ConsentUtils.setCollectionEnabled(activity, false)
}
