/*
 * Opens the detail screen for one plugin. It shows a modal loading dialog, loads every entry of
 * the host's category whose name matches the tapped plugin, and then swaps the host's container
 * for a PluginDetailFragment. That fragment receives the category, the plugin and the matching
 * list as arguments.
 */
package app.plugins.ui

import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.plugin.Plugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PluginDetailOpener(
    private val host: PluginListFragment,
    private val plugin: Plugin
) {

    suspend fun open() {
        val builder = MaterialAlertDialogBuilder(host.requireContext())
        builder.setTitle("Loading")
        builder.setView(host.layoutInflater.inflate(R.layout.layout_popup_progress, null))
        val loading = builder.create()
        loading.show()
        val manager = host.parentFragmentManager
        val transaction = manager.beginTransaction()
        transaction.setReorderingAllowed(true)
        // Putting the transaction on the back stack means Back returns to the list instead of
        // leaving the screen.
        transaction.addToBackStack(null)
        transaction.replace(
            R.id.frame,
            PluginDetailFragment::class.java,
            bundleOf(
                "category" to host.category,
                "plugin" to plugin,
                "plugins" to withContext(Dispatchers.IO) {
                    // The fetch runs on the IO dispatcher while the dialog stays up, and it
                    // finishes before the transaction is committed; a null plugin name throws
                    // here.
                    PluginListLoader(host, plugin.name!!).load()
                }
            )
        )
        transaction.commit()
        loading.dismiss()
    }
}
