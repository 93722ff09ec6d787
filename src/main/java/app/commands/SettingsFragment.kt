/*
 * Builds the settings screen from R.xml.settings and wires each entry it finds to a handler,
 * PreferenceClickHandler for actions and PreferenceChangeHandler for the two switches. While
 * building, it registers a ServerStatusListener on the host Main's serverController with the
 * update, backup and restore entries, enables those entries when ads are off, ticks the hidden
 * genisys switch by the size of a file, and puts the bundled php binary's version output in the
 * php entry's summary. The dialog field lets onDestroyView cancel a language dialog left open.
 * onCreateView adds a menu provider tied to the view's lifecycle.
 */
package app.commands

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import app.ads.AdManager
import app.crashreport.DispatchAdapter
import com.peltavik.pmmpplugins.Main
import com.peltavik.pmmpplugins.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.stream.Collectors

/**
 * Settings screen. onCreatePreferences inflates the preferences and attaches a click or change handler to each entry
 * that exists.
 */
internal class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Null until the language branch of PreferenceClickHandler stores its dialog here.
     */
    var dialog: AlertDialog? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // The isShowing check leaves alone a dialog the user has already closed.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.cancel()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The lookups below go through this manager, so a missing one stops with a clear message
        // before any of them run.
        val preferenceManager: PreferenceManager = this.preferenceManager ?: throw RuntimeException(
            "This should be called after super.onCreate."
        )
        // A non-null key shows that nested screen instead of the root.
        setPreferencesFromResource(R.xml.settings, rootKey)
        val textSizePreference: EditTextPreference? =
            preferenceManager.findPreference<EditTextPreference>("textsize")
        val updateAltay =
            preferenceManager.findPreference<Preference>("versionmanager")
        val updateMine =
            preferenceManager.findPreference<Preference>("versionmanager_altay")
        val langPref = preferenceManager.findPreference<Preference>("applang")
        val consoleColorPref =
            preferenceManager.findPreference<Preference>("noconsolecolor")
        val phpVersion = preferenceManager.findPreference<Preference>("php")
        val restore = preferenceManager.findPreference<Preference>("restore")
        val backup = preferenceManager.findPreference<Preference>("backup")
        val analyticsSwitch =
            preferenceManager.findPreference<SwitchPreferenceCompat>("analytics")
        val gdprPref = preferenceManager.findPreference<Preference>("gdprupdate")
        val policyPref = preferenceManager.findPreference<Preference>("policy")
        val genisysSwitch =
            preferenceManager.findPreference<SwitchPreferenceCompat>("genisys")
        preferenceManager.findPreference<Preference>("consent")
        // The host must be Main; the listener set on its serverController keeps this fragment and
        // the four entries, any of which may be null.
        val host = activity as Main

        host.serverController.statusListener = ServerStatusListener(updateAltay, updateMine, backup, restore, this)

        // This decision is made each time the preferences are created, so the entries are enabled
        // again after a rebuild.
        val adEnabledForUser = AdManager.isAdEnabled(requireActivity())
        // When ads are off for this user (premium), the update, backup and restore entries are enabled.
        if(!adEnabledForUser) {
            updateAltay?.isEnabled = true
            updateMine?.isEnabled = true
            backup?.isEnabled = true
            restore?.isEnabled = true
        }

        // The context is used only when the fragment is added, and it must be an AppCompatActivity.
        val context: Context? = if(this.isAdded) requireContext() else null
        if (context != null) {
            val activity = context as AppCompatActivity
            activity.setTitle(context.getString(R.string.settings_small))
        }

        if (textSizePreference != null) {
            // The DispatchAdapter is run whenever the text size dialog binds its EditText.
            textSizePreference.setOnBindEditTextListener(DispatchAdapter(
                21
            ))
        }
        if (genisysSwitch != null) {
            // The path is built under the app's external files directory, so it depends on where
            // getExternalFilesDir points.
            val filePath = File(requireActivity().getExternalFilesDir(null), "BetterAltay").absolutePath + "/PocketMine-MP.phar"
            val fileSize: Long = File(filePath).length()
            // The switch is ticked only when the file is exactly 4962247 bytes; File.length()
            // gives 0 for a missing file, which leaves it unticked.
            if(fileSize == 4962247L) {
                genisysSwitch.isChecked = true
            } else {
                genisysSwitch.isChecked = false
            }
        }
        val hostContext: Context? = if(this.isAdded) requireContext() else null
        if(null != hostContext) {
            try {
                // The php binary is started from the app's native library directory with the
                // --version argument.
                val process = Runtime.getRuntime().exec("${hostContext.applicationContext.applicationInfo.nativeLibraryDir}/libphp.so --version")
                val stdout = process.inputStream
                val charset = Charset.defaultCharset()
                val reader = BufferedReader(InputStreamReader(stdout, charset ?: Charset.defaultCharset()))
                // lines() reads until php closes its output, so this waits on the main thread for
                // the process to finish writing.
                val lines = reader.lines().collect(Collectors.toList())
                // Ends the process and closes its streams once its output is read.
                process.destroy()
                // Each output line becomes a line of the summary; for example two lines of output
                // give a two-line summary.
                phpVersion?.summary = lines.joinToString("\n")
            } catch(e: Exception) {
                // Any failure to start php or read its output shows "---" as the summary.
                phpVersion?.summary = "---"
            }
        }
        if (genisysSwitch != null) {
            // The switch is hidden.
            if (genisysSwitch.isVisible) {
                genisysSwitch.isVisible = false
            }
        }
        if (genisysSwitch != null) {
            // The hidden switch still gets a handler, with index 0; the analytics switch below
            // uses index 1.
            genisysSwitch.onPreferenceClickListener = PreferenceChangeHandler(genisysSwitch, this, 0)
        }
        if (gdprPref != null) {
            // The gdprupdate entry triggers action 2, the consent refresh.
            gdprPref.onPreferenceClickListener = PreferenceClickHandler(this, 2)
        }
        if (analyticsSwitch != null) {
            analyticsSwitch.onPreferenceClickListener = PreferenceChangeHandler(analyticsSwitch, this, 1)
        }
        if (consoleColorPref != null) {
            // The noconsolecolor entry triggers action 3, which stops the server.
            consoleColorPref.onPreferenceClickListener = PreferenceClickHandler(this, 3)
        }
        // An interstitial load is started each time the preferences are built.
        AdManager.loadInterstitial(requireActivity())

        // Only when updateMine exists: updateAltay is hidden and updateMine shown.
        if (updateMine != null) {
            if (updateAltay != null) {
                if (updateAltay.isVisible) {
                    updateAltay.isVisible = false
                }
            }
            if(!updateMine.isVisible) {
                updateMine.isVisible = true
            }
            // Only the versionmanager_altay entry gets action 4; versionmanager gets no click
            // handler here.
            updateMine.onPreferenceClickListener = PreferenceClickHandler(this, 4)
        }
        if (restore != null) {
            // Restore and backup use actions 5 and 6; the backup entry relies on the else branch.
            restore.onPreferenceClickListener = PreferenceClickHandler(this, 5)
        }
        if (backup != null) {
            backup.onPreferenceClickListener = PreferenceClickHandler(this, 6)
        }
        if (policyPref != null) {
            // Policy and language take actions 0 and 1.
            policyPref.onPreferenceClickListener = PreferenceClickHandler(this, 0)
        }
        if (langPref != null) {
            langPref.onPreferenceClickListener = PreferenceClickHandler(this, 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing viewLifecycleOwner removes the provider when the view is destroyed, so a
        // recreated view does not leave duplicate menu providers.
        requireActivity().addMenuProvider(SettingsMenuProvider(0, this), viewLifecycleOwner)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * Sets the app's locale through AppCompatDelegate.
         */
        @JvmStatic
        fun setAppLocale(localeTag: String) {
            // forLanguageTags accepts one tag or a comma-separated list, for example "de" or
            // "en-US,fr".
            val appLocale = LocaleListCompat.forLanguageTags(localeTag)
            // Applying new app locales makes AppCompat recreate running activities so they pick up
            // the language.
            AppCompatDelegate.setApplicationLocales(appLocale)
        }
    }
}
