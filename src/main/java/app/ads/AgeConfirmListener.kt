/*
 * Reads the typed age, saves it to the given preferences under "age", then resumes the waiting
 * ConsentCallback, if there is one.
 */
package app.ads

import android.content.DialogInterface
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import app.commands.ConsentCallback

/** "Ok" of the age dialog: stores the age and goes on to the consent update; an empty or unreadable answer asks again. */
class AgeConfirmListener(
    private val ageInput: AppCompatEditText,
    private val prefs: SharedPreferences,
    private val activity: AppCompatActivity,
    private val state: ConsentCallback?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // toIntOrNull gives null for blank, non-numeric or out-of-range text like "99999999999",
        // which re-runs checkAgeGate; "-5" parses and is stored.
        val age = ageInput.text.toString().trim().toIntOrNull() ?: return ConsentUtils.checkAgeGate(activity, state)
        prefs.edit().putInt("age", age).apply()
        state?.run()
    }
}
