package app.editor

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.commands.DialogActionListener
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.databinding.ServerFilesBinding
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import navigation.FragmentRefresher

class ServerFilesFragment : Fragment() {
    lateinit var adapter: FileAdapter
    lateinit var optionsBar: LinearLayoutCompat
    lateinit var horizontalScrollView: HorizontalScrollView
    lateinit var listCardView: MaterialCardView
    lateinit var openDocumentLauncher: ActivityResultLauncher<Array<String>>
    lateinit var exportDocumentLauncher: ActivityResultLauncher<Intent>
    // The file being exported: set by the file menu, read when the picked document comes back.
    @JvmField var rootFile: File? = null
    lateinit var serverFile: ServerFile
    @JvmField var binding: ServerFilesBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This default folder is used only when no "file" argument is passed. The block below
        // overwrites it otherwise.
        serverFile = ServerFile(path = File(requireActivity().getExternalFilesDir(null), "BetterAltay").absolutePath)
        arguments?.let { args ->
            if (args.containsKey("file")) {
                // The typed getParcelable overload is used only from API 34. API 33 takes the
                // untyped getter with a safe cast, so a wrong type fails at !! rather than with a
                // ClassCastException. Below 33 the hard cast throws instead.
                serverFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        args.getParcelable("file", ServerFile::class.java)!!
                    } else {
                        val parcelable = args.getParcelable<Parcelable>("file")
                        (parcelable as? ServerFile)!!
                    }
                } else {
                    args.get("file") as ServerFile
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the view tree is not held past onDestroyView. Later calls use
        // binding?. for this reason.
        this.binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.server_files, container, false).also {
            this.binding = ServerFilesBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fileList = binding!!.fileList
        val pathView = binding!!.pathView
        optionsBar = binding!!.optionsBar

        val actionBack = binding!!.actionBack
        val pullToRefresh = binding!!.pullToRefresh
        val selectAll = binding!!.selectAll
        val delete = binding!!.delete
        val copy = binding!!.copy
        val paste = binding!!.paste
        val zip = binding!!.zip
        val actionCancel = binding!!.actionCancel
        val newFolder = binding!!.newFolder
        horizontalScrollView = binding!!.horizontalScrollView
        listCardView = binding!!.listCardView
        val add = binding!!.add
        val loading = binding!!.loadingView
        val cut = binding!!.cut
        val more = binding!!.more
        val importFile = binding!!.importFile
        val viewMode = binding!!.viewMode
        val cancel = binding!!.cancel
        val refresh = binding!!.refresh

        (requireActivity() as AppCompatActivity).supportActionBar?.hide()
        fileList.layoutManager = LinearLayoutManager(requireContext())
        horizontalScrollView.viewTreeObserver.addOnDrawListener(app.editor.ScrollToEndListener(this))
        // This replaces the manager set above: a 2-column grid when SharedState.gridLayout is true.
        fileList.layoutManager =
            if (SharedState.gridLayout) GridLayoutManager(requireContext(), 2) else LinearLayoutManager(requireContext())

        paste.setOnClickListener(ActionClickListener(this, 3))

        // The callback is tied to viewLifecycleOwner, so it is dropped when this view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With nothing to pop, the callback steps aside and back goes on to the activity.
                if (!parentFragmentManager.popBackStackImmediate()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        // A picked document is copied into this folder under its display name.
        openDocumentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri == null) return@registerForActivityResult
            val name = DocumentFile.fromSingleUri(requireContext(), uri)?.name ?: uri.lastPathSegment ?: return@registerForActivityResult
            lifecycleScope.launch(ErrorLogConsumer(CoroutineExceptionHandler.Key, 0)) { ImportFileTask(this@ServerFilesFragment, uri, name).run() }
        }
        exportDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MenuActionListener(this, view))

        val folder = serverFile.fileInstance
        // The spinner shows only for an existing, empty directory. If list() returns null (not a
        // directory, or unreadable), it stays hidden.
        if (folder.list()?.isEmpty() == true) loading.visibility = View.VISIBLE
        var cumulativePath = ""
        // One chip per path segment, each leading to the folder up to that segment
        serverFile.path.split("/")
            .filter { it.isNotBlank() }
            .forEachIndexed { index, part ->
                cumulativePath = if (index == 0) "/$part" else "$cumulativePath/$part"
                // This rebuilds the prefix up to this segment. For "/storage/emulated/0", index 1
                // gives "/storage/emulated".
                val parts = serverFile.path.split("/").filter { it.isNotBlank() }.take(index + 1)
                val fullPath = "/" + parts.joinToString("/") { it }
                val chip = Chip(context, null)
                chip.text = part  // Display only `part`
                chip.chipIconSize = 50f
                chip.iconStartPadding = 5f
                chip.chipStrokeWidth = 0f
                chip.isClickable = true
                chip.setBackgroundDrawable(null)
                chip.chipIcon = AppCompatResources.getDrawable(chip.context, R.drawable.ic_baseline_folder_24)
                // A chip inside the server folder opens its folder on the back stack.
                chip.setOnClickListener(ClickHandler(fullPath, this))
                pathView.addView(chip)
            }

        // If listFiles() returns null, the list holds just the current entry itself, so it is
        // never empty.
        val list = folder.listFiles()?.map {
            ServerFile(path = it.path)
        }?.toMutableList()
            ?.let { ArrayList(it) } ?: ArrayList(listOf(serverFile))

        // Names compare case-sensitively, so "Zeta" sorts before "alpha".
        if (list.size > 1) list.sortBy { it.fileInstance.name }
        // Folders come first; the sort is stable, so each group keeps the name order.
        list.sortWith(DirectoryFirstComparator())
        fileList.adapter = FileAdapter(list)

        adapter = fileList.adapter as FileAdapter

        // The clipboard lives in SharedState and outlives this fragment. Items copied or cut in
        // another folder keep paste, cancel and refresh visible here.
        if (SharedState.pendingItems.isNotEmpty()) {
            actionCancel.visibility = View.VISIBLE
            refresh.visibility = View.VISIBLE
            paste.visibility = View.VISIBLE
        } else {
            refresh.visibility = View.GONE
            actionCancel.visibility = View.GONE
            paste.visibility = View.GONE
        }

        refresh.setOnClickListener { this@ServerFilesFragment.refresh() }

        // Row taps, long presses and selection changes go through this listener (FileClickListener,
        // FileLongClickListener, FileViewHolder).
        adapter.listener = FileSelectionListener(this, list, view)

        cancel.setOnClickListener(ActionClickListener(this, 0))

        pullToRefresh.setOnRefreshListener {
            pullToRefresh.run {
                isRefreshing = true
                // The reload is held for 1000 ms on the main thread so the spinner stays visible. The
                // folder is then read again from disk (if this screen is still shown); the clipboard stays.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded) FragmentRefresher.refresh(parentFragmentManager, this@ServerFilesFragment)
                    isRefreshing = false
                }, 1000)
            }
        }

        actionBack.setOnClickListener {
            parentFragmentManager.popBackStackImmediate()
        }

        // Selects every row, or none when all are selected.
        selectAll.setOnClickListener(ClickHandler(this, selectAll, 1))

        // Copy and cut queue the selection in the clipboard and show cancel and refresh.
        copy.setOnClickListener(FileClickListener(this, actionCancel, refresh, 0))
        cut.setOnClickListener(FileClickListener(this, actionCancel, refresh, 1))

        // The selected items are deleted from disk.
        delete.setOnClickListener(ActionClickListener(this, 2))
        more.setOnClickListener(ActionClickListener(this, 4))
        importFile.setOnClickListener(ActionClickListener(this, 5))
        viewMode.setOnClickListener(ActionClickListener(this, 7))

        actionCancel.setOnClickListener { this@ServerFilesFragment.refresh() }
        zip.setOnClickListener(ActionClickListener(this, 1))

        newFolder.setOnClickListener {
            val customView = View.inflate(activity, R.layout.new_item, null)
            val editText = customView.findViewById<AppCompatEditText>(R.id.create_file_name)
            MaterialAlertDialogBuilder(requireContext()).apply {
                setTitle("Enter folder name")
                setView(customView)
                setPositiveButton("Ok") { _, _ -> createItem(editText.text.toString(), true) }
            }.show()
        }

        // The new-item dialog creates a file or a folder.
        add.setOnClickListener(ActionClickListener(this, 6))
    }

    // Resets copy/cut/selection marks and empties the clipboard
    fun refresh() {
        for (file in adapter.files) {
            file.copy = false
            file.cut = false
            file.isSelected = false
        }
        // Every row is rebound, because every item's marks were reset above.
        adapter.notifyItemRangeChanged(0, adapter.files.size, null)
        hideOptionsBar()
        SharedState.pendingItems.clear()
        binding?.actionCancel?.visibility = View.GONE
        binding?.refresh?.visibility = View.GONE
    }

    fun createItem(filename: String, isDir: Boolean) {
        // Only an empty name is skipped. A name of spaces still creates an entry.
        if (filename.isEmpty()) return
        val path = File("${serverFile.path}/$filename")
        // No row is added when the item already exists or could not be made.
        if (!(if (isDir) path.mkdir() else path.createNewFile())) return
        adapter.files.add(ServerFile(path = "${serverFile.path}/$filename"))
        // The new row goes at the end, not in sorted position.
        adapter.notifyItemInserted(adapter.files.lastIndex)
        binding?.loadingView?.visibility = View.GONE
    }

    fun showZipNameDialog() {
        val customView = View.inflate(activity, R.layout.new_item, null)
        val editText = customView.findViewById<AppCompatEditText>(R.id.create_file_name)
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle("Enter ZIP name")
            setView(customView)
            setPositiveButton("Ok", DialogActionListener(this@ServerFilesFragment, 2, editText))
        }.show()
    }

    fun showOptionsBar() {
        TransitionManager.beginDelayedTransition(
            listCardView,
            AutoTransition()
        )
        // -height + height is 0, so the bar returns to its resting position.
        optionsBar.animate().translationY((0 - optionsBar.height + optionsBar.height).toFloat())
            .withStartAction {
                OptionsBarAnimator(this@ServerFilesFragment, 0).run()
                binding?.run {
                    newFolder.visibility = View.GONE
                    paste.visibility = View.VISIBLE
                    add.visibility = View.GONE
                    copy.visibility = View.VISIBLE
                }
            }
            .start()
    }

    fun hideOptionsBar() {
        TransitionManager.beginDelayedTransition(
            listCardView,
            AutoTransition()
        )
        optionsBar.animate()
            .translationY((optionsBar.height + optionsBar.height).toFloat())
            .withStartAction {
                // Zip and delete are hidden as soon as the slide starts, and paste only when the
                // clipboard is empty.
                binding?.run {
                    zip.visibility = View.GONE
                    delete.visibility = View.GONE
                    if (SharedState.pendingItems.isEmpty()) {
                        paste.visibility = View.GONE
                        newFolder.visibility = View.VISIBLE
                    }
                }
            }
            .withEndAction {
                // The final button set is applied only after the bar is off-screen, so the change
                // is not seen mid-slide. Zip and delete come back ready for the next show.
                OptionsBarAnimator(this@ServerFilesFragment, 2).run()
                binding?.run {
                    if (SharedState.pendingItems.isEmpty()) {
                        add.visibility = View.VISIBLE
                        copy.visibility = View.GONE
                    } else {
                        add.visibility = View.GONE
                        copy.visibility = View.VISIBLE
                    }
                    zip.visibility = View.VISIBLE
                    delete.visibility = View.VISIBLE
                }
            }.start()
    }

    fun deselectAll() {
        adapter.files.forEachIndexed { index, item ->
            if (item.isSelected) {
                item.isSelected = false
                // A null payload rebinds the whole row.
                adapter.notifyItemChanged(index, null as Bundle?)
            }
        }
    }

    val selectedFiles: ArrayList<ServerFile>
        get() = ArrayList(adapter.files.filter { it.isSelected })

    // Drops the selection of every row and hides the options bar; copy/cut marks and the
    // clipboard stay.
    fun clearSelection() {
        adapter.files.forEach { it.isSelected = false }
        SharedState.selecting = false
        adapter.notifyItemRangeChanged(0, adapter.files.size, null)
        hideOptionsBar()
    }

    private inner class ScrollToEndListener : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
            // This scrolls 307 px to the right on the first draw only. The listener then removes
            // itself, after the draw (not during it), so it does not run every frame. The second
            // argument is relative, so it adds the current scrollY.
            horizontalScrollView.scrollBy(307, horizontalScrollView.scrollY)
            horizontalScrollView.post { horizontalScrollView.viewTreeObserver.removeOnDrawListener(this) }
        }
    }
}
