/*
 * Shows one server file in an editable view. onCreate reads the ServerFile from the arguments.
 * onViewCreated binds the views, wires search, save, run and the search panel to SearchTextWatcher
 * and PanelClickListener, then reads the text through FileLoader on the IO dispatcher. Back on the
 * main thread, the text is set in one go or fed line by line to LineCallback, and loadDone is set
 * last. The binding and view fields are valid only between onViewCreated and onDestroyView.
 */
package app.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.databinding.EditorBinding
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The text and PHP editor for the file in argument "file": loads it, colours PHP keywords (not
 * with "optimization", set for big files), searches with a match count, saves, runs it as PHP.
 */
class EditorFragment : Fragment() {
    @JvmField var editorView: AppCompatEditText? = null
    // The coloured lines are appended to the editor's own text.
    @JvmField var codeView: TextView? = null
    @JvmField var binding: EditorBinding? = null
    lateinit var serverFile: ServerFile
    // The words LineCallback colours in .php files.
    @JvmField val keywords = listOf(
        "int", "bool", "float", "string", "array", "object", "void", "class", "if", "else", "elseif",
        "switch", "case", "default", "for", "foreach", "while", "do", "function", "return", "include",
        "require", "extends", "implements", "public", "private", "protected", "static", "final", "try",
        "catch", "throw", "finally", "echo", "print", "exit", "new", "isset", "empty", "unset", "die",
        "include_once", "require_once"
    )
    // Set once the file is shown; PanelClickListener then uses it as "the search panel is closed".
    @JvmField var loadDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing or mistyped "file" argument fail at creation, so serverFile is
        // set before any view code reads it.
        serverFile = BundleCompat.getParcelable(requireArguments(), "file", ServerFile::class.java)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.editor, container, false).also { binding = EditorBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView always sets binding before this runs, so the !! holds here.
        val binding = binding!!
        editorView = binding.editorView
        codeView = binding.editorView
        // The trailing number picks the action; for PanelClickListener 0 is save, 1 is run and 2
        // is the search panel.
        binding.searchInput.addTextChangedListener(SearchTextWatcher(this, 0))
        binding.save.setOnClickListener(PanelClickListener(this, 0))
        binding.run.setOnClickListener(PanelClickListener(this, 1))
        binding.search.setOnClickListener(PanelClickListener(this, 2))
        viewLifecycleOwner.lifecycleScope.launch {
            // The file is read off the main thread, and toString turns the loader's result into
            // the text that is shown.
            val text = withContext(Dispatchers.IO) { FileLoader(this@EditorFragment, null).invokeSuspend(Unit) }.toString()
            // With "optimization" the whole text goes in through one setText and is not coloured;
            // otherwise each line passes through LineCallback, so a three-line file makes three
            // calls.
            if (requireArguments().getBoolean("optimization")) editorView?.setText(text)
            else LineCallback(this@EditorFragment, 0).let { highlight -> text.reader().forEachLine { highlight(it) } }
            // This is set only after the text is in place, whichever path ran; if the view is
            // destroyed first, the view-scoped coroutine is cancelled and the flag is never set.
            loadDone = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These are cleared so the fragment keeps no views after its view is gone; code that runs
        // later must expect null here.
        binding = null
        editorView = null
        codeView = null
    }
}
