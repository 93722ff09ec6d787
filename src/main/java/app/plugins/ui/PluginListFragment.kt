/*
 * Shows the plugins of one category in a searchable list. onCreate reads the category from the
 * arguments, and onCreateView inflates and binds the required views. onViewCreated then wires the
 * adapter, the click handler and the search watcher, and launches PluginListPopulator to fill the
 * list. The companion pluginCache is shared by every instance and by the populator, and it is
 * emptied whenever the view is destroyed. The search text is saved to the state bundle and
 * restored on recreation.
 */
package app.plugins.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.plugin.Plugin
import app.editor.SearchTextWatcher
import databinding.PluginListBinding
import kotlinx.coroutines.launch

class PluginListFragment : Fragment() {

    companion object {
        /**
         * This is a single list shared across all instances: PluginListPopulator adds to it by
         * unique name, and onDestroyView clears it.
         */
        val pluginCache: ArrayList<Plugin>? = ArrayList()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the !! in onViewCreated relies on that
     * order, and background work checks it with ?. because the view may already be gone.
     */
    var binding: PluginListBinding? = null
    /**
     * Taken from the "category" argument; the loader and populator dereference it with !!, so the
     * fragment must be created with that argument.
     */
    var category: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // With the cache empty, the next onViewCreated leaves the progress indicator visible until
        // populate has refilled the list.
        pluginCache?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The text is saved under "input" only while a view exists; otherwise nothing is stored.
        binding?.let { b ->
            outState.putString("input", "${b.searchInput.text}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.plugin_list_title)
        val b = binding!!
        val recyclerView =
            b.recyclerView.apply {
                layoutManager =
                    LinearLayoutManager(requireContext())
                adapter = PluginListAdapter()
            }
        val adapter = recyclerView.adapter as PluginListAdapter
        b.searchInput.apply {
            savedInstanceState?.let {
                setText(it.getString("input"))
            }
        }
        // Entries already cached from this process mean the list can be shown at once, so the
        // spinner is hidden before the new fetch finishes.
        pluginCache?.let {
            if (it.isNotEmpty()) {
                b.progressIndicator.visibility = View.GONE
            }
        }
        adapter.onPluginClick =
            { plugin: Plugin ->
                lifecycleScope.launch {
                    PluginDetailOpener(this@PluginListFragment, plugin).open()
                }
            }
        b.searchInput.addTextChangedListener(
            SearchTextWatcher(
                adapter,
                1
            )
        )
        // The list is filled asynchronously; the restored search text is applied again by populate
        // once the data arrives.
        lifecycleScope.launch {
            PluginListPopulator(this@PluginListFragment, recyclerView, adapter).populate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value is null when no arguments or no "category" key was supplied.
        category =
            arguments?.getString("category")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.plugin_list, container, false)
        // Bind the required child views; report the first one that is missing.
        var id = R.id.plugin_list_search_icon
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.plugin_list_search_icon) != null) {
            id = R.id.plugin_list_recycler
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.plugin_list_recycler)
            if (recyclerView != null) {
                id = R.id.plugin_list_progress
                val indicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.plugin_list_progress)
                if (indicator != null) {
                    id = R.id.plugin_list_toolbar
                    if (ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.plugin_list_toolbar) != null) {
                        id = R.id.plugin_list_search
                        val searchInput = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.plugin_list_search)
                        if (searchInput != null) {
                            // The root must be a ConstraintLayout; the icon and toolbar are only
                            // checked for presence and are not kept in the binding.
                            val layout = view as ConstraintLayout
                            binding = PluginListBinding(layout, recyclerView, indicator, searchInput)
                            return layout
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // Reached only when one of the five lookups returned null.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
