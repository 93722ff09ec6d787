/*
 * Click listener that always reports the click as handled; only kind 1 acts, passing the switch's
 * checked state to ConsentUtils.setCollectionEnabled.
 */
package app.commands

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.ads.ConsentUtils

/**
 * Click handler of the settings switches, run after the switch has toggled. Kind 1 (analytics) turns data collection
 * on or off with the switch; kind 0 (the hidden genisys switch) only keeps its state.
 */
internal class PreferenceChangeHandler(
    private val switch: SwitchPreferenceCompat,
    private val fragment: SettingsFragment,
    private val kind: Int
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // requireActivity throws if the fragment is no longer attached when the click arrives.
        if (kind == 1) ConsentUtils.setCollectionEnabled(fragment.requireActivity(), switch.isChecked)
        return true
    }
}
