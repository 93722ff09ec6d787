package app.commands

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.EditText
import androidx.preference.EditTextPreference

/**
 * Text-size field of the settings: its dialog's EditText takes digits only.
 */
internal class NumericInputListener : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(DigitsKeyListener.getInstance("0123456789"))
    }
}
