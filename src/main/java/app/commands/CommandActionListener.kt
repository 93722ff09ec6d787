/*
 * Runs one of several console actions when a button is clicked, chosen by the integer code fixed
 * at construction. Codes 0 to 5 each map to one action. Those actions are showing the overlay
 * window, starting another app, clearing the log, copying the log, opening a save-command dialog
 * and opening a saved-command picker. Any other code sends the command typed in the fragment's
 * command box. Every branch reads and changes views and state owned by the given ConsoleFragment,
 * so clicks are only valid while that fragment is attached.
 */
package app.commands

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import app.console.ServerConsole
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import overlay.OverlayWindow
import com.peltavik.pmmpplugins.R

/**
 * The action value never changes, so each listener instance always performs the same branch; codes
 * outside 0..5 fall into the send-command branch.
 */
class CommandActionListener(
    private val fragment: ConsoleFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Without overlay permission this branch only opens the system settings screen for
                // this package through the fragment's permissionRequest launcher, which must be
                // non-null or the !! throws; the overlay is shown on a later click once permission
                // is granted.
                if (!Settings.canDrawOverlays(fragment.requireContext())) {
                    fragment.permissionRequest!!.launch(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${fragment.context?.packageName}")
                        )
                    )
                } else {
                    OverlayWindow(fragment.requireActivity()).show()
                }
            }
            1 -> {
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher activity, and then the click does nothing.
                val intent = fragment.requireContext().packageManager.getLaunchIntentForPackage("com.mojang.minecraftpe")
                if (intent != null) fragment.startActivity(intent)
            }
            2 -> {
                // The visible text and the stored log are both cleared, so a later log refresh
                // does not bring the old lines back.
                fragment.log.text = ""
                ServerConsole.clearLog(fragment.requireActivity())
            }
            3 -> {
                // The clipboard is only looked up while the fragment is added; when it is detached
                // nothing is copied.
                val clipboardManager = if (fragment.isAdded) fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager else null
                if (clipboardManager != null) {
                    val clip = ClipData.newPlainText("PocketServer log", fragment.binding!!.textView.text)
                    clipboardManager.setPrimaryClip(clip)
                }
            }
            4 -> {
                val dialogView = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.command_custom, null)
                val nameInput = dialogView.findViewById<TextInputEditText>(R.id.commandEditActionBtn)
                val commandInput = dialogView.findViewById<TextInputEditText>(R.id.commandEditCommandInput)
                // The command field is prefilled from the command box and the name is left for the
                // user; FieldValidationListener receives both fields when Save is pressed.
                commandInput.setText(fragment.commandBox.text)

                MaterialAlertDialogBuilder(fragment.requireActivity())
                    .setTitle(fragment.getString(R.string.saveCustomCommand))
                    .setPositiveButton(fragment.getString(R.string.save), FieldValidationListener(commandInput, fragment, nameInput))
                    .setView(dialogView)
                    .show()
            }
            5 -> {
                fragment.lifecycleScope.launch {
                    // Saved commands are read on the IO dispatcher, and the rest of the block
                    // resumes on the fragment's lifecycle scope to touch the adapter and views.
                    val commands = withContext(Dispatchers.IO) {
                        LoadCommands(fragment, null).invokeSuspend(Unit) as ArrayList<*>
                    }

                    val adapter = fragment.adapter
                    val currentCommands = adapter.commands
                    val diffCallback = ListDiffCallback(
                        currentCommands,
                        ArrayList(commands),
                        0
                    )
                    // calculateDiff compares the lists immediately, so it must run before
                    // currentCommands is cleared and refilled below; move detection is turned off.
                    val diffResult = DiffUtil.calculateDiff(diffCallback, false)
                    currentCommands.clear()
                    currentCommands.addAll(commands)
                    diffResult.dispatchUpdatesTo(adapter)

                    // The same RecyclerView is reused by each picker dialog, and a view may have
                    // only one parent, so it is detached from the previous dialog first.
                    if (fragment.commandsRecyclerView.parent != null) {
                        (fragment.commandsRecyclerView.parent as ViewGroup).removeView(fragment.commandsRecyclerView)
                    }

                    MaterialAlertDialogBuilder(fragment.requireActivity())
                        .setTitle(fragment.getString(R.string.selectCommand))
                        .setView(fragment.commandsRecyclerView)
                        .create().show()
                }
            }
            else -> {
                // Every slash is removed, not only a leading one, for example "/say a/b" becomes
                // "say ab".
                val command = fragment.commandBox.text.toString().replace("/", "")

                // Empty or whitespace-only text is not sent.
                if (!command.isBlank() && command.length > 0) {
                    try {
                        // The command is echoed to the log before sending; if sending throws, the
                        // failure is logged and the box keeps its text because the clear below is
                        // skipped.
                        fragment.log.append("${fragment.getString(R.string.command)} -> $command\n")
                        ServerConsole.sendCommand(command)
                        fragment.commandBox.setText("")
                    } catch (throwable: Throwable) {
                        fragment.log.append("Command fail -> $throwable")
                    }
                } else {
                    // 1000 is passed as a custom duration in milliseconds.
                    Snackbar
                        .make(fragment.root.rootView, fragment.getString(R.string.inputCommand), 1000)
                        .show()
                }

                // Focus goes back to the command box whether or not a command was sent.
                fragment.commandBox.requestFocus()
            }
        }
    }
}
