/*
 * Fetches the category's JSON and turns each entry into a Plugin. Optional fields are read with
 * the opt* getters and defaults, while the core fields are still required. Each plugin is added to
 * the shared pluginCache only if no cached plugin has the same name, so the first entry for a name
 * wins. The spinner is then hidden, a copy of the cache goes to the adapter, and any kept search
 * text is applied again.
 */
package app.plugins.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.editor.SearchTextWatcher
import app.plugins.ui.PluginListFragment.Companion.pluginCache
import com.peltavik.pmmpplugins.plugin.Plugin
import org.json.JSONArray

class PluginListPopulator(
    private val host: PluginListFragment,
    private val recyclerView: RecyclerView,
    private val adapter: PluginListAdapter
) {

    suspend fun populate() {
        val response = fetchText(host.category!!)
        val pluginArray = JSONArray(response)
        for (i in 0 until pluginArray.length()) {
            var keywords: List<String> = emptyList()
            val plugin = pluginArray.getJSONObject(i)
            // An absent score, or one that is not a number, becomes 0.
            val score = plugin.optInt("score", 0)
            // A missing producers object, Collaborator array or first element at any step falls
            // back to "".
            val author = plugin.optJSONObject("producers")
                ?.optJSONArray("Collaborator")
                ?.optString(0) ?: ""
            val apiArray = plugin.optJSONArray("api")
            // Only the first api object is read; a missing array, object or key gives "0.0.0".
            val fromApi = apiArray?.optJSONObject(0)?.optString("from", "0.0.0") ?: "0.0.0"
            val toApi = apiArray?.optJSONObject(0)?.optString("to", "0.0.0") ?: "0.0.0"
            val toApiParts = toApi.split("-")
            if (toApiParts.isNotEmpty()) {
                toApiParts[0].replace(".", "").toIntOrNull()
            }
            val keywordArray = plugin.optJSONArray("keywords")
            // Without a keywords array the plugin gets an empty list.
            if (keywordArray != null) {
                keywords = (0 until keywordArray.length()).map { index ->
                    keywordArray.optString(index)
                }
            }
            // These reads are not lenient: one missing field throws JSONException and ends
            // populate before the cache reaches the adapter.
            val descriptionUrl = plugin.getString("description_url")
            val version = plugin.getString("version")
            val artifactUrl = plugin.getString("artifact_url") + "/" + plugin.getString("name") + ".phar"
            val iconUrl = plugin.getString("icon_url")
            val tagLine = plugin.getString("tagline")
            val downloads = plugin.getInt("downloads")
            val newPlugin = Plugin(
                descriptionUrl,
                author,
                version,
                artifactUrl,
                iconUrl,
                tagLine,
                downloads,
                fromApi,
                toApi,
                score,
                keywords,
                plugin.getInt("id"),
                plugin.getString("name")
            )
            newPlugin?.let { p ->
                pluginCache?.let { cache ->
                    if (cache.none { it.name == p.name }) {
                        cache.add(p)
                    }
                }
            }
        }
        pluginCache?.let { cache ->
            val pluginsWithIcon = cache.filter { it.iconUrl != "null" }
            pluginsWithIcon.forEach { p ->
                pluginCache?.find { it.name == p.name }?.let { found ->
                    found.iconUrl = p.iconUrl
                }
            }
        }
        // If the view was destroyed while the fetch was suspended, binding is null and these UI
        // steps do nothing.
        host.binding?.progressIndicator?.visibility = View.GONE
        recyclerView.setHasFixedSize(true)
        // The adapter gets its own copy, so later changes to the cache do not change the list
        // being shown.
        adapter.setPlugins(ArrayList(pluginCache ?: emptyList<Plugin>()))
        // A search kept from before (e.g. a rotation) filters the fresh list again.
        host.binding?.searchInput?.text?.let { if (it.isNotEmpty()) SearchTextWatcher(adapter, 1).onTextChanged(it, 0, 0, it.length) }
    }
}
