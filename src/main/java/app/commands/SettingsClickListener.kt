/*
 * Language-flag click handler: dismisses the fragment's dialog if there is one, then sets the
 * locale at index; an index outside 0 to 8 throws.
 */
package app.commands

import android.view.View

/**
 * A flag of the language dialog: closes the dialog and sets the app's locale (index 0 en, 1 tr, 2 id, 3 uk, 4 ms,
 * 5 de, 6 nl, 7 fr, 8 it).
 */
internal class SettingsClickListener(private val fragment: SettingsFragment, private val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dialog?.dismiss()
        SettingsFragment.setAppLocale(listOf("en", "tr", "id", "uk", "ms", "de", "nl", "fr", "it")[index])
    }
}
