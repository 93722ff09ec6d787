/*
 * Dispatches a settings click by the action number fixed at construction: opening the policy page,
 * choosing the app language, refreshing consent, stopping the server, switching to the update
 * list, or confirming a restore or backup. Each branch works from the SettingsFragment it was
 * given, using its context, host activity, view or fragment manager. The language dialog is the
 * only one stored on the fragment; the restore and backup dialogs are shown and not kept. The
 * handler always reports the click as handled.
 */
package app.commands

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentTransaction
import androidx.preference.Preference
import app.ads.ConsentDialogAction
import app.ads.ConsentUtils
import app.console.ServerConsole
import app.crashreport.DispatchAdapter
import app.serverlist.UpdateFragment
import app.versions.UpdateUrl
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.UserMessagingPlatform
import com.peltavik.pmmpplugins.R

/**
 * Click handler shared by several settings entries. In SettingsFragment.onCreatePreferences the action values are 0
 * policy, 1 language, 2 consent, 3 console colour, 4 update list, 5 restore and 6 backup.
 */
internal class PreferenceClickHandler(
    val fragment: SettingsFragment,
    val action: Int
) : Preference.OnPreferenceClickListener {
    /**
     * The when covers 0 to 5 explicitly, so 6 and any other value fall to the else branch and open
     * the backup dialog.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {

        when (action) {
            // An implicit ACTION_VIEW intent leaves the choice of app that opens the page to the
            // system.
            0 -> fragment.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://privacy.example/policy"))
            )
            1 -> {
                try {
                    // From Android 13 (TIRAMISU) the system's per-app language screen is opened;
                    // older versions get an in-app dialog of flag images instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The package: URI tells the system screen which app's language to show.
                        val intent = Intent(
                            Settings.ACTION_APP_LOCALE_SETTINGS,
                            Uri.parse("package:" + fragment.activity?.applicationContext?.packageName)
                        )
                        fragment.startActivity(intent)
                    } else {
                        val dialogBuilder = MaterialAlertDialogBuilder(fragment.requireContext())
                        val dialogView = View.inflate(fragment.requireContext(), R.layout.language, null)
                        val english = dialogView.findViewById<AppCompatImageView>(R.id.en)
                        val indonesian = dialogView.findViewById<AppCompatImageView>(R.id.id)
                        val malaysian = dialogView.findViewById<AppCompatImageView>(R.id.ms)
                        val dutch = dialogView.findViewById<AppCompatImageView>(R.id.nl)
                        val french = dialogView.findViewById<AppCompatImageView>(R.id.fr)
                        val turkish = dialogView.findViewById<AppCompatImageView>(R.id.tr)
                        val italian = dialogView.findViewById<AppCompatImageView>(R.id.it)
                        val german = dialogView.findViewById<AppCompatImageView>(R.id.de)
                        val ukrainian = dialogView.findViewById<AppCompatImageView>(R.id.uk)
                        dialogBuilder.setView(dialogView)
                        // A null listener means Ok only dismisses the dialog; the language is
                        // applied by the flag clicks.
                        dialogBuilder.setPositiveButton("Ok", null)
                        // The index passed to each SettingsClickListener follows that listener's
                        // numbering, not the lookup order above; for example Turkish is 1 while
                        // Indonesian is 2.
                        english.setOnClickListener(SettingsClickListener(fragment, 0))
                        turkish.setOnClickListener(SettingsClickListener(fragment, 1))
                        indonesian.setOnClickListener(SettingsClickListener(fragment, 2))
                        ukrainian.setOnClickListener(SettingsClickListener(fragment, 3))
                        malaysian.setOnClickListener(SettingsClickListener(fragment, 4))
                        german.setOnClickListener(SettingsClickListener(fragment, 5))
                        dutch.setOnClickListener(SettingsClickListener(fragment, 6))
                        french.setOnClickListener(SettingsClickListener(fragment, 7))
                        italian.setOnClickListener(SettingsClickListener(fragment, 8))
                        // The dialog is kept on the fragment so that onDestroyView() can cancel it if it is
                        // still showing.
                        fragment.dialog = dialogBuilder.create()
                        fragment.dialog!!.show()
                    }
                } catch (e: Exception) {
                    // An exception from either path becomes a long toast showing its message
                    // instead of leaving the click handler.
                    Toast.makeText(
                        fragment.requireContext(),
                        e.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            2 -> {
                // A positive duration such as 3000 is taken by Snackbar as milliseconds, so the
                // notice shows for three seconds.
                Snackbar.make(
                    fragment.requireView(),
                    "Loading...",
                    3000
                ).show()
                // The fragment must be attached to an AppCompatActivity here, otherwise this cast
                // throws.
                val activity = fragment.activity as AppCompatActivity

                // Until delayedLauncher sets consentManager (within its three-second delay, or after its
                // silent failure) it is set here the same way.
                if (ConsentUtils.consentManager == null) {
                    ConsentUtils.consentManager = UserMessagingPlatform.getConsentInformation(activity)
                }
                // The update is requested with the parameters held in ConsentUtils.ageSignal;
                // ConsentDialogAction is the success callback and DispatchAdapter the failure
                // listener.
                ConsentUtils.consentManager!!.requestConsentInfoUpdate(
                    activity,
                    ConsentUtils.ageSignal,
                    ConsentDialogAction(activity, 0),
                    DispatchAdapter(
                        22
                    )
                )
            }

            3 -> {
                // This branch is wired to the console colour entry, and its click stops the server
                // through ServerConsole using the fragment's context.
                ServerConsole.stopServer(fragment.requireContext())
            }

            4 -> {
                // The releases address is stored in the shared UpdateUrl.url before the
                // transaction that shows UpdateFragment is built.
                UpdateUrl.url =
                    "https://api.github.com/repos/example-user/BetterAltay/releases?per_page=50"
                val transaction = fragment.parentFragmentManager.beginTransaction()
                transaction.setReorderingAllowed(true)
                // Adding the transaction to the back stack lets Back undo the replacement and
                // bring the settings screen back.
                transaction.addToBackStack(null)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                transaction.replace(R.id.frame, UpdateFragment())
                transaction.commit()
            }
            5 -> {
                val context = fragment.requireContext()
                val dialogBuilder = MaterialAlertDialogBuilder(context)
                dialogBuilder.setTitle("Restore")
                dialogBuilder.setMessage(R.string.worldrestore)
                // Only a positive button is set, so closing the dialog any other way starts no
                // restore.
                dialogBuilder.setPositiveButton(
                    context.getString(R.string.ok_label),
                    RestoreListener(
                        context,
                        2
                    )
                )
                val dialog = dialogBuilder.create()
                dialog.show()
            }
            else -> {
                val context = fragment.requireContext()
                val hostActivity = fragment.activity as AppCompatActivity
                // findViewById returns null if the host layout has no R.id.action_bar_me, and that
                // null is passed on to the listener.
                val targetView = hostActivity.findViewById<View>(R.id.action_bar_me)
                val dialogBuilder = MaterialAlertDialogBuilder(context)

                // getExternalFilesDir returns null when shared storage is unavailable, and the !!
                // then throws out of the click handler.
                val dataPath = context.getExternalFilesDir(null)?.absolutePath!!

                val message = context.getString(R.string.new_world_q) +
                    " \n " +
                    context.getString(R.string.qr_save)
                dialogBuilder.setMessage(message)
                // DialogActionListener receives the external files path, the value 1 and the view
                // found above.
                dialogBuilder.setPositiveButton(
                    context.getString(R.string.backup_label),
                    DialogActionListener(dataPath, 1, targetView)
                )
                val dialog = dialogBuilder.create()
                dialog.show()
            }
        }
        // Returning true tells the preference the click was consumed.
        return true
    }
}
