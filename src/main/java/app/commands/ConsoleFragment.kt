/*
 * Shows a server console screen: a scrolling log text view, a command box, and chips and buttons
 * that each hand an action code to CommandActionListener. onCreateView inflates fragment_console,
 * requires every listed child, fills a ConsoleBinding and opens AppDb. onViewCreated must follow,
 * since it registers the result launcher, builds the commands list, sets preferences and reads the
 * text size from it. A LogListener is added to ServerConsole for each view and removed in
 * onDestroyView. While the server runs, the log is replayed through refreshLogCoroutine; otherwise
 * it is cleared.
 */
package app.commands

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.PowerManager
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.console.ServerConsole
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.db.AppDb
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.ConsoleBinding
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.launch
import androidx.preference.PreferenceManager

class ConsoleFragment : Fragment() {

    /**
     * Non-null from onCreateView until onDestroyView; the !! uses in onViewCreated rely on
     * onCreateView having run first.
     */
    @JvmField var binding: ConsoleBinding? = null
    /**
     * Set in onCreateView; reading these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: ConstraintLayout

    /**
     * Assigned in onViewCreated, not onCreateView, and rebuilt each time the view is recreated.
     */
    lateinit var commandsRecyclerView: RecyclerView

    lateinit var commandBox: TextInputEditText

    lateinit var log: AppCompatTextView
    /**
     * Created once per fragment, so it outlives view recreation and is reattached to each new
     * commands list.
     */
    @JvmField val adapter = CommandListAdapter()
    /**
     * Null until onViewCreated registers it with CommandActionHandler as the result callback.
     */
    var permissionRequest: ActivityResultLauncher<Intent>? = null
    @JvmField var db: AppDb? = null
    // The one log listener of this fragment: added with each view, removed when the view goes.
    private val logListener = LogListener(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to container; the fragment framework adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_console, container, false)

        // Looks up a required child the way generated view bindings do
        fun requireChild(id: Int): View =
            ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val frameLayout = requireChild(R.id.console_frame) as FrameLayout
        val clearChip = requireChild(R.id.console_chip_clear) as Chip
        val commandBox = requireChild(R.id.console_command_box) as TextInputEditText
        val copyChip = requireChild(R.id.console_chip_copy) as Chip
        // Looked up only to fail early: a missing view throws NullPointerException, and a wrong
        // type throws ClassCastException.
        requireChild(R.id.console_input_row) as LinearLayoutCompat
        requireChild(R.id.console_chips) as HorizontalScrollView
        val sendButton = requireChild(R.id.console_send) as AppCompatImageButton
        val overlayButton = requireChild(R.id.console_overlay) as AppCompatImageButton
        val minecraftButton = requireChild(R.id.console_minecraft) as AppCompatImageButton
        val saveChip = requireChild(R.id.console_chip_save) as Chip
        val commandsChip = requireChild(R.id.console_chip_commands) as Chip
        val scrollView = requireChild(R.id.console_log_scroll) as ScrollView
        val logText = requireChild(R.id.console_log) as AppCompatTextView
        // The root of the layout must be a ConstraintLayout for this cast to succeed.
        val consoleLayout = view as ConstraintLayout
        val consoleBinding = ConsoleBinding()
        consoleBinding.frame = frameLayout
        consoleBinding.clearChip = clearChip
        consoleBinding.copyChip = copyChip
        consoleBinding.sendButton = sendButton
        consoleBinding.overlayButton = overlayButton
        consoleBinding.minecraftButton = minecraftButton
        consoleBinding.saveChip = saveChip
        consoleBinding.commandsChip = commandsChip
        consoleBinding.scrollView = scrollView
        consoleBinding.textView = logText
        binding = consoleBinding
        root = consoleLayout
        this.commandBox = commandBox
        // Read back from the binding, so log is the same view as logText.
        log = binding!!.textView
        val supportActionBar =
            (requireActivity() as AppCompatActivity).supportActionBar
        supportActionBar?.hide()
        this.commandBox.requestFocus()
        // The application context keeps the database lookup independent of this activity's
        // lifetime.
        val applicationContext = requireContext().getApplicationContext()
        db = AppDb.getDatabase(applicationContext)
        return root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        permissionRequest =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                CommandActionHandler(this)
            )
        // Controls differ only by the code passed with this fragment: 0 overlay, 1 minecraft, 2
        // clear, 3 copy, 4 save, 5 commands, 6 send.
        binding?.overlayButton?.setOnClickListener(CommandActionListener(this, 0))
        binding?.minecraftButton?.setOnClickListener(CommandActionListener(this, 1))
        // Inflated with no parent and not added to the view hierarchy here, so root layout params
        // from the XML are not applied.
        commandsRecyclerView = layoutInflater
            .inflate(R.layout.console_commands_list, null, false) as RecyclerView
        commandsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL
            )
        )
        commandsRecyclerView.setAdapter(adapter)
        // A separate CommandActionHandler instance from the one given to the result launcher.
        adapter.listener = CommandActionHandler(this)
        binding!!.clearChip.setOnClickListener(CommandActionListener(this, 2))
        binding!!.copyChip.setOnClickListener(CommandActionListener(this, 3))
        // Added here and removed in onDestroyView, pairing one registration with each view.
        ServerConsole.listeners.add(logListener)
        (if (isAdded) requireContext() else null)?.let {
            preferences = PreferenceManager.getDefaultSharedPreferences(
                it
            )
        }
        // textsize is stored as a string: with nothing stored, "15" gives 15f in sp, and a
        // non-numeric value throws NumberFormatException outside any try.
        log.setTextSize(
            preferences!!.getString(
                "textsize",
                "15"
            )!!.toInt().toFloat()
        )
        // Lets the log TextView scroll its own text.
        log.setMovementMethod(ScrollingMovementMethod())
        val powerManager: PowerManager? =
            (if (isAdded) requireContext() else null)
                ?.let { it.getSystemService(Context.POWER_SERVICE) as PowerManager }
        // Any exception from the battery check or the dialog is swallowed, leaving the console
        // usable without the prompt.
        try {
            (if (isAdded) requireContext() else null)?.let { context ->
                if (!powerManager!!.isIgnoringBatteryOptimizations(context.packageName)) {
                    val builder =
                        MaterialAlertDialogBuilder(context)
                    builder.setTitle(getString(R.string.battery_optimization_title))
                    builder.setMessage(getString(R.string.battery_optimization_message))
                    builder.setPositiveButton("Ok",
                        DialogActionListener(
                            context,
                            0,
                            this
                        )
                    )
                    builder.show()
                }
            }
        } catch (ignored: Exception) {

        }
        binding?.saveChip?.setOnClickListener(
            CommandActionListener(
                this, 4
            )
        )
        binding?.commandsChip?.setOnClickListener(
            CommandActionListener(
                this, 5
            )
        )
        binding?.sendButton?.setOnClickListener(
            CommandActionListener(
                this, 6
            )
        )
        // While the server runs, the log so far is read back from current.log in the fragment's
        // lifecycle scope (cancelled when the fragment is destroyed). Otherwise the stored log is cleared.
        if (ServerConsole.isServerRunning()) {
            lifecycleScope.launch {
                refreshLogCoroutine(
                    this@ConsoleFragment
                )
            }
        } else {
            ServerConsole.clearLog(requireContext())
        }
    }

    override fun onDestroyView() {
        // Drops view references and the log listener so the destroyed hierarchy is not retained past this point.
        ServerConsole.listeners.remove(logListener)
        // Clearing binding before super lets the old views be collected; the next onCreateView
        // sets it again.
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by every ConsoleFragment instance and kept across view and fragment recreation;
         * set in onViewCreated before the text size is read.
         */
        var preferences: SharedPreferences? = null
    }
}
