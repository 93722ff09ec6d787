/*
 * Builds the server-management screen. onCreateView inflates the servermanagement layout, looks up
 * every required child by id and packs them into a ServerManagementBinding; it throws with the
 * resource name of the first view that is missing. onViewCreated then gives each button a
 * ServerButtonClickListener chosen by an integer code and sets icons, text and backgrounds from
 * the console process state, the theme and AdManager. It also shows a non-cancelable dialog while
 * the discord preference is false. Every binding access goes through a null-safe let, so each step
 * does nothing if the view has been torn down.
 */
package com.peltavik.pmmpplugins.server

import app.ads.AdManager
import bindings.ServerManagementBinding
import app.console.HideButtonCallback
import app.console.ServerButtonClickListener
import app.console.ServerConsole
import billing.BillingManager
import listeners.ServerClickListener
import theme.ThemeHelper
import kotlin.jvm.internal.Ref

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peltavik.pmmpplugins.IconButton
import com.peltavik.pmmpplugins.Main
import com.peltavik.pmmpplugins.R

class Servermanagement : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    @JvmField
    var binding: ServerManagementBinding? = null
    /**
     * Looked up in the host activity, not in this fragment's layout; stays null if the fragment
     * was not added when the view was created.
     */
    @JvmField
    var bottomNavigation: BottomNavigationView? = null
    /**
     * Holds the same object as Main's drawer field.
     */
    @JvmField
    var drawer: BillingManager? = null
    override fun onDestroyView() {
        // Cleared before super so the fragment stops referencing a view hierarchy that is being
        // destroyed.
        binding = null
        super.onDestroyView()
    }

    
    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Throws if the host activity is not Main or if its drawer is null.
        val mainDrawer = (activity as Main).drawer!!
        drawer = mainDrawer
        mainDrawer.callback = HideButtonCallback(this, 2)
        // The ad setting decides which listener codes the same two buttons get: 10 and 11 with
        // ads, 0 and 1 without.
        if (AdManager.isAdEnabled(requireActivity())) {
            binding?.let {
                (it.download as IconButton).setOnClickListener(ServerButtonClickListener(this, 10))
            }
            binding?.let {
                (it.skinsInstall as IconButton).setOnClickListener(ServerButtonClickListener(this, 11))
            }
        } else {
            binding?.let {
                (it.download as IconButton).setOnClickListener(ServerButtonClickListener(this, 0))
            }
            binding?.let {
                (it.skinsInstall as IconButton).setOnClickListener(ServerButtonClickListener(this, 1))
            }
        }
        // Overwritten further down in this method by a callback with code 1, which is the value
        // left once onViewCreated returns.
        ServerConsole.hideCallback = HideButtonCallback(this, 0)
        val hostContext = context
        // context is null when the fragment is detached; in that case the clear-console background
        // is left as the layout defines it.
        if (hostContext != null) {
            // The host context must be an AppCompatActivity, or the cast throws.
            if (ThemeHelper.isDarkMode(hostContext as AppCompatActivity)) {
                binding?.let {
                    it.clearConsole.setBackgroundResource(R.drawable.btn_dark_ripple)
                }
            } else {
                binding?.let {
                    it.clearConsole.setBackgroundResource(R.drawable.btn_ripple)
                }
            }
        }
        // Shown until the "discord" preference is set
        val dialogContext = context
        if (dialogContext != null &&
            !PreferenceManager.getDefaultSharedPreferences(dialogContext)
                .getBoolean("discord", false)
        ) {
            // The continue button's listener is built before the dialog exists, so it gets this
            // holder; its element is filled in after create().
            val dialogHolder = Ref.ObjectRef<AlertDialog>()
            @SuppressLint("InflateParams") val dialogView =
                View.inflate(dialogContext, R.layout.discord, null)
            dialogView.findViewById<MaterialButton>(R.id.visit)
                .setOnClickListener(ServerButtonClickListener(this, 2))
            dialogView.findViewById<MaterialButton>(R.id.continueb)
                .setOnClickListener(ServerClickListener(dialogHolder, 7))
            val dialogBuilder = MaterialAlertDialogBuilder(dialogContext)
            val title = dialogContext.getString(R.string.discord_title)
            dialogBuilder.setTitle(title)
            dialogBuilder.setView(dialogView)
            // Back presses and outside taps cannot dismiss it, so only the buttons in the discord
            // layout can close it.
            dialogBuilder.setCancelable(false)
            val dialog = dialogBuilder.create()
            dialogHolder.element = dialog
            dialog.show()
        }
        // A stopped process shows the play icon, the start text and the controlpanel background; a
        // running one shows the stop icon, the stop text and the controls background.
        if (ServerConsole.isProcessStopped()) {
            binding?.let { it.saves.icon = R.drawable.ic_play }
            binding?.let { it.saves.text = getString(R.string.start_server) }
            binding?.let { it.editorPanel.setBackgroundResource(R.drawable.controlpanel) }
        } else {
            binding?.let { it.saves.icon = R.drawable.ic_stop }
            binding?.let { it.saves.text = getString(R.string.stop_server) }
            binding?.let { it.editorPanel.setBackgroundResource(R.drawable.controls) }
        }
        ServerConsole.hideCallback = HideButtonCallback(this, 1)
        // The delete button is always hidden here, even though it still gets a click listener
        // below.
        binding?.let { it.delete.visibility = View.GONE }
        binding?.let {
            it.delete.setOnClickListener(ServerButtonClickListener(this, 3))
        }
        binding?.let {
            it.btnConsole.setOnClickListener(ServerButtonClickListener(this, 4))
        }
        binding?.let {
            it.downloadhead.setOnClickListener(ServerButtonClickListener(this, 5))
        }
        // The editor button is visible only when ads are enabled; its yellow background and black
        // text are set in both cases.
        if (!AdManager.isAdEnabled(requireActivity())) {
            binding?.let { (it.editor as IconButton).visibility = View.GONE }
        } else {
            binding?.let { (it.editor as IconButton).visibility = View.VISIBLE }
        }
        binding?.let { (it.editor as IconButton).setBackgroundColor(Color.YELLOW) }
        binding?.let { (it.editor as IconButton).setTextColor(Color.BLACK) }
        binding?.let {
            (it.editor as IconButton).setOnClickListener(ServerButtonClickListener(this, 6))
        }
        binding?.let {
            it.saves.setOnClickListener(ServerButtonClickListener(this, 7))
        }
        binding?.let {
            it.delhead.setOnClickListener(ServerButtonClickListener(this, 8))
        }
        binding?.let {
            it.clearConsole.setOnClickListener(ServerButtonClickListener(this, 9))
        }
    }

    /**
     * Returns null instead of letting requireContext throw when the fragment is not attached.
     */
    fun contextIfAdded(): Context? {
        return if (isAdded) {
            requireContext()
        } else null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.servermanagement, container, false)
        // missingId always holds the id being looked up, and each successful lookup moves it to
        // the next one. For example, if btnConsole and clearConsole are found but delete is not,
        // the exception names delete.
        var missingId = R.id.btnConsole
        val btnConsole = ViewBindings.findChildViewById<View>(view, R.id.btnConsole) as IconButton?
        if (btnConsole != null) {
            missingId = R.id.clearConsole
            val clearConsole = ViewBindings.findChildViewById<View>(view, R.id.clearConsole) as AppCompatImageView?
            if (clearConsole != null) {
                // The inflated root must be a ConstraintLayout, or this cast throws; the same
                // object serves as both root and consolePanel.
                val consolePanel = view as ConstraintLayout
                missingId = R.id.delete
                val delete = ViewBindings.findChildViewById<View>(view, R.id.delete) as IconButton?
                if (delete != null) {
                    missingId = R.id.delhead
                    val delhead = ViewBindings.findChildViewById<View>(view, R.id.delhead) as IconButton?
                    if (delhead != null) {
                        missingId = R.id.download
                        val download = ViewBindings.findChildViewById<View>(view, R.id.download) as IconButton?
                        if (download != null) {
                            missingId = R.id.downloadhead
                            val downloadhead = ViewBindings.findChildViewById<View>(view, R.id.downloadhead) as IconButton?
                            if (downloadhead != null) {
                                missingId = R.id.editor
                                val editor = ViewBindings.findChildViewById<View>(view, R.id.editor) as IconButton?
                                if (editor != null) {
                                    missingId = R.id.editorPanel
                                    // Kept as a plain View because only its background is changed.
                                    val editorPanel = ViewBindings.findChildViewById<View>(view, R.id.editorPanel)
                                    if (editorPanel != null) {
                                        missingId = R.id.saves
                                        val saves = ViewBindings.findChildViewById<View>(view, R.id.saves) as IconButton?
                                        if (saves != null) {
                                            missingId = R.id.skins_install
                                            val skinsInstall =
                                                ViewBindings.findChildViewById<View>(view, R.id.skins_install) as IconButton?
                                            if (skinsInstall != null) {
                                                // Reached only when all ten lookups succeed.
                                                val holder = ServerManagementBinding()
                                                holder.root = consolePanel
                                                holder.btnConsole = btnConsole
                                                holder.clearConsole = clearConsole
                                                holder.consolePanel = consolePanel
                                                holder.delete = delete
                                                holder.delhead = delhead
                                                holder.download = download
                                                holder.downloadhead = downloadhead
                                                holder.editor = editor
                                                holder.editorPanel = editorPanel
                                                holder.saves = saves
                                                holder.skinsInstall = skinsInstall
                                                binding = holder
                                                // Uses contextIfAdded so that the bottom navigation
                                                // lookup is skipped, rather than throwing, when the
                                                // fragment is not added.
                                                val ctx = contextIfAdded()
                                                if (ctx != null) {
                                                    bottomNavigation =
                                                        (ctx as AppCompatActivity).findViewById<BottomNavigationView>(
                                                            R.id.bottomNavigation
                                                        )
                                                }
                                                // binding was just assigned, so this returns the
                                                // ConstraintLayout root.
                                                return binding?.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then names that view.
        throw NullPointerException(
            "Missing required view with ID: "
                    + view.resources.getResourceName(missingId)
        )
    }
}
