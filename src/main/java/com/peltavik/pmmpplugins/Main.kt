/*
 * The activity that hosts every screen in one container. The bottom navigation swaps fragments in
 * with replace. onCreate sets up billing, the crash handler, Firebase, the layout, ads, a delayed
 * launch task and, when enabled, the update check. The BillingManager is created before
 * super.onCreate, and the first screen is added only on a fresh start, because a recreated
 * activity gets its fragments restored.
 */
package com.peltavik.pmmpplugins

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads.AdsInitializeTask
import app.commands.ConsoleFragment
import app.commands.CrashHandler
import app.commands.PluginsFragment
import app.commands.delayedLauncher
import app.editor.ServerFilesFragment
import app.editor.UpdateChecker
import app.editor.UpdateDialogRunner
import app.editor.UpdateErrorHandler
import androidx.preference.PreferenceManager
import billing.BillingManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.launch
import com.peltavik.pmmpplugins.server.Servermanagement
import plugins.HostFragment

/**
 * The app's one activity: a toolbar, the fragment container R.id.frame and the bottom navigation.
 * It shows the home screen first; a recreation (the theme toggle) keeps the current screen.
 */
class Main : AppCompatActivity() {
    /** The premium helper: purchase state, the purchase flow and its callbacks. */
    @JvmField
    var drawer: BillingManager? = null

    /** The same premium helper, under the name the settings screen uses. */
    val serverController: BillingManager
        get() = drawer!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate: a settings screen restored there (recreation) reads serverController at once.
        drawer = BillingManager(this)
        super.onCreate(savedInstanceState)
        // From here on, any uncaught exception on any thread goes to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        FirebaseApp.initializeApp(this)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.action_bar_me))
        // Any item other than the four listed opens the server management screen, and the toolbar
        // is shown again on every switch.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnItemSelectedListener { item ->
            supportActionBar?.show()
            show(
                when (item.itemId) {
                    R.id.nav_console -> ConsoleFragment()
                    R.id.nav_files -> ServerFilesFragment()
                    R.id.nav_plugins -> HostFragment()
                    R.id.nav_installed -> PluginsFragment()
                    else -> Servermanagement()
                }
            )
            // Returning true lets the tapped item show as selected.
            true
        }
        if (savedInstanceState == null) {
            show(Servermanagement())
        }
        lifecycleScope.launch { AdsInitializeTask(this@Main).run() }
        lifecycleScope.launch { delayedLauncher() }
        // The check runs unless the check_updates preference is turned off; when the preference is
        // unset it counts as on.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("check_updates", true)) {
            // Exceptions from this launch go to UpdateErrorHandler rather than to the crash
            // handler.
            lifecycleScope.launch(UpdateErrorHandler(this, UpdateChecker())) { UpdateDialogRunner(this@Main).execute() }
        }
    }

    private fun show(fragment: Fragment) {
        // replace removes whatever fragment sits in the container, so only one screen is shown at
        // a time; commit carries out the change asynchronously.
        supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
    }

    companion object {
        @JvmField
        var state: Int = 0
    }
}
