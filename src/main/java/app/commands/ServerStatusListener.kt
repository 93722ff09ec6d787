/*
 * Premium-bought callback that enables the update, backup and restore entries it was given; null
 * entries, for preferences the screen lacks, are skipped.
 */
package app.commands

import ads.AdCallback
import androidx.preference.Preference

/**
 * Set by the settings screen on Main's premium helper: once premium is bought, the version, backup and restore
 * entries are enabled.
 */
internal class ServerStatusListener(
    private val updateAltay: Preference?,
    private val updateMine: Preference?,
    private val backup: Preference?,
    private val restore: Preference?,
    fragment: SettingsFragment
) : AdCallback {
    override fun onAdHidden() {
        for (preference in listOf(updateAltay, updateMine, backup, restore)) preference?.isEnabled = true
    }
}
