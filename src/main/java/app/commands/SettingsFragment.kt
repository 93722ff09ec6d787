package app.commands

import android.content.Context
import android.content.SharedPreferences
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import app.ads.AdManager
import app.crashreport.DispatchAdapter
import com.peltavik.pmmpplugins.Main
import com.peltavik.pmmpplugins.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Objects
import java.util.stream.Collectors
import n3.E0_2
import M.j
import i.g_2
import i.i_2
import i.l_2
import i.m_2
import i.o_2

/**
 * Settings screen. W inflates the preferences and attaches a click or change handler to each entry
 * that exists.
 */
internal class SettingsFragment : r0.q_2() {
    var dialog: g_2? = null
    override fun A() {
        d0 = true
        // Cancels a language dialog that is still visible so it does not outlive this fragment.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.cancel()
        }
    }

    override fun W(s: String?) {
        val preferenceManager: E0_2 = this.y0 ?: throw RuntimeException(
            "This should be called after super.onCreate."
        )
        val context: Context = O()
        // The flag is raised only while the XML is inflated and attached, and is cleared once
        // pending edits are applied.
        preferenceManager.c = true
        val preferenceInflater = r0.u_2(context, preferenceManager)
        val xml: XmlResourceParser = context.getResources().getXml(R.xml.settings)
        val group: PreferenceGroup = try {
            preferenceInflater.c(xml)
        } finally {
            xml.close()
        }
        var preferenceScreen = group as PreferenceScreen
        preferenceScreen!!.j(preferenceManager)
        val editor = preferenceManager.f as SharedPreferences.Editor?
        if (editor != null) {
            editor.apply()
        }
        preferenceManager.c = false
        // A non-null key shows that nested screen instead of the root. Any other preference type
        // fails with IllegalArgumentException.
        if (s != null) {
            val preference = preferenceScreen.y(s)
            require(preference is PreferenceScreen) {
                "Preference object with key " + s + " is not a PreferenceScreen"
            }
            preferenceScreen = preference
        }
        // The screen is only replaced when it differs from the current one, and the old screen is
        // detached first.
        if (preferenceScreen !== preferenceManager.g) {
            val preferenceScreen1 = preferenceManager.g as PreferenceScreen?
            if (preferenceScreen1 != null) {
                preferenceScreen1.m()
            }
            preferenceManager.g = preferenceScreen
            A0 = true
            // The hasMessages check keeps at most one message 1 queued at a time.
            if (B0 && !D0!!.hasMessages(1)) {
                D0!!.obtainMessage(1).sendToTarget()
            }
        }
        val resizePreference: EditTextPreference? =
            preferenceManager.a("textsize") as EditTextPreference?
        val updateAltay =
            preferenceManager.a("versionmanager")
        val updateMine =
            preferenceManager.a("versionmanager_altay")
        val langPref = preferenceManager.a("applang")
        val setConsoleColor =
            preferenceManager.a("noconsolecolor")
        val version = preferenceManager.a("php")
        val restore = preferenceManager.a("restore")
        val backup = preferenceManager.a("backup")
        val analyticsSwitch =
            preferenceManager.a("analytics") as SwitchPreferenceCompat?
        val gdprPref = preferenceManager.a("gdprupdate")
        val policyPref = preferenceManager.a("policy")
        val genisysSwitch =
            preferenceManager.a("genisys") as SwitchPreferenceCompat?
        preferenceManager.a("consent")
        val host = h() as Main

        host.serverController.statusListener = ServerStatusListener(updateAltay, updateMine, backup, restore, this)

        val adEnabledForUser = AdManager.isAdEnabled(M())
        // When ads are off for this user, t() is called on the update, backup and restore entries.
        if(!adEnabledForUser) {
            updateAltay?.t()
            updateMine?.t()
            backup?.t()
            restore?.t()
        }

        // The context is used only when s() is true, and it must be an i_2 activity.
        val requireContext: Context? = if(this.s()) O() else null
        if (requireContext != null) {
            val activity = requireContext as i_2
            activity.setTitle(requireContext.getString(R.string.settings_small))
        }

        if (resizePreference != null) {
            resizePreference.r0_3 = DispatchAdapter(
                21
            )
        }
        if (genisysSwitch != null) {
            // The switch is on only for a phar of exactly this byte size. A missing file has
            // length 0, so the switch is off.
            val filePath = File(M().getExternalFilesDir(null), "BetterAltay").absolutePath + "/PocketMine-MP.phar"
            val fileSize: Long = File(filePath).length()
            if(fileSize == 4962247L) {
                genisysSwitch!!.y(true)
            } else {
                genisysSwitch!!.y(false)
            }
        }
        val cont: Context? = if(this.s()) O() else null
        if(null != cont) {
            try {
                // Runs the bundled PHP binary with --version and shows its full output as the
                // summary. Any failure shows "---" instead.
                val process = Runtime.getRuntime().exec("${cont.applicationContext.applicationInfo.nativeLibraryDir}/libphp.so --version")
                val stdout = process.inputStream
                val charset = Charset.defaultCharset()
                val reader = BufferedReader(InputStreamReader(stdout, charset ?: Charset.defaultCharset()))
                val lines = reader.lines().collect(Collectors.toList())
                version?.v(lines.joinToString("\n"))
            } catch(e: Exception) {
                version?.v("---")
            }
        }
        if (genisysSwitch != null) {
            // Before reposting, d0's pending runnable is removed, so one change of T queues a
            // single refresh.
            if (genisysSwitch.T) {
                genisysSwitch.T = false
                val updater = genisysSwitch.d0
                if(updater != null) {
                    updater.g.removeCallbacks(
                        updater.h
                    )
                    updater.g.post(updater.h)
                }
            }
        }
        if (genisysSwitch != null) {
            genisysSwitch.C = PreferenceChangeHandler(genisysSwitch, this, 0)
        }
        if (gdprPref != null) {
            gdprPref.C = PreferenceClickHandler(this, 2)
        }
        if (analyticsSwitch != null) {
            analyticsSwitch.C = PreferenceChangeHandler(analyticsSwitch, this, 1)
        }
        if (setConsoleColor != null) {
            setConsoleColor.C = PreferenceClickHandler(this, 3)
        }
        AdManager.loadInterstitial(M())

        // Only when updateMine exists: updateAltay is turned off and updateMine on. Each is
        // reposted only if its flag actually changes.
        if (updateMine != null) {
            if (updateAltay != null) {
                if (updateAltay.T) {
                    updateAltay.T = false
                    val updater = updateAltay.d0
                    if(updater != null) {
                        updater.g.removeCallbacks(
                            updater.h
                        )
                        updater.g.post(updater.h)
                    }
                }
            }
            if(!updateMine!!.T) {
                updateMine.T = true
                val updater = updateMine.d0
                if(updater != null) {
                    updater.g.removeCallbacks(
                        updater.h
                    )
                    updater.g.post(updater.h)
                }
            }
            updateMine.C = PreferenceClickHandler(this, 4)
        }
        if (restore != null) {
            restore.C = PreferenceClickHandler(this, 5)
        }
        if (backup != null) {
            backup.C = PreferenceClickHandler(this, 6)
        }
        if (policyPref != null) {
            policyPref.C = PreferenceClickHandler(this, 0)
        }
        if (langPref != null) {
            langPref.C = PreferenceClickHandler(this, 1)
        }
    }

    override fun z(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        M().h(SettingsMenuProvider(0, this), p())
        return super.z(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * On API 33 and up the locale goes to the system. Older versions store it in o_2.A under
         * the o_2.F_3 lock, and skip the store when it is unchanged.
         */
        @JvmStatic
        fun setAppLocale(localeTag: String) {
            val appLocale = j.a(localeTag)
            val instance = o_2.y
            Objects.requireNonNull(appLocale)
            if (Build.VERSION.SDK_INT >= 33) {
                val localeList = o_2.b()
                if (localeList != null) {
                    m_2.b(localeList, l_2.a(appLocale.a.a.toLanguageTags()))
                }
            } else if (appLocale != o_2.A) {
                synchronized(o_2.F_3) {
                    o_2.A = appLocale
                    o_2.a()
                }
            }
        }
    }
}
