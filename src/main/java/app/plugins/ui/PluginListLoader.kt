/*
 * Builds the list of every entry in the owner's category whose name equals query exactly.
 * PluginDetailOpener uses it to collect all listed entries of one plugin. A missing or null score
 * becomes 0, a missing collaborator becomes "", and an empty api array gives "0.0.0" for both
 * bounds. Required fields are read with getString, getInt, getJSONObject and getJSONArray, so a
 * missing field throws JSONException.
 */
package app.plugins.ui

import com.peltavik.pmmpplugins.plugin.Plugin
import org.json.JSONArray

class PluginListLoader(
    private val owner: PluginListFragment,
    private val query: String
) {

    suspend fun load(): ArrayList<Plugin> {
        // category must be set, and the response must parse as a JSON array.
        val response = fetchText(owner.category!!)
        val plugins = JSONArray(response)
        val list = ArrayList<Plugin>()
        for (i in 0 until plugins.length()) {
            val plugin = plugins.getJSONObject(i)
            val keywords = ArrayList<String>()
            // isNull is true both for an absent key and for an explicit JSON null.
            val score = if (plugin.isNull("score"))
                0
            else
                plugin.getInt("score")
            val author =
                if (plugin.getJSONObject("producers").isNull("Collaborator"))
                    ""
                else
                    plugin.getJSONObject("producers").getJSONArray("Collaborator").getString(0)
            val apiList = plugin.getJSONArray("api")
            val apis =
                if (apiList.length() > 0)
                    apiList
                else
                    null
            // Only the first api entry counts, so api [{from 3.0.0, to 4.0.0}, {from 5.0.0, to
            // 5.1.0}] gives 3.0.0 and 4.0.0.
            val fromApi =
                apis?.getJSONObject(0)?.getString("from") ?: "0.0.0"
            val toApi =
                if (apiList.length() > 0)
                    apiList.getJSONObject(0).getString("to")
                else
                    "0.0.0"
            // The keywords array is required, and it is looked up again on each iteration.
            for (x in 0 until plugin.getJSONArray("keywords").length()) {
                val keyword = plugin.getJSONArray("keywords").getString(x)
                keywords.add(keyword)
            }
            val descriptionUrl = plugin.getString("description_url")
            val version = plugin.getString("version")
            val artifactUrl =
                plugin.getString("artifact_url") + "/" + plugin.getString("name") + ".phar"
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
            // The comparison is exact and case-sensitive, and duplicates are kept; with no match
            // the result is an empty list.
            if (newPlugin.name == query) {
                list.add(newPlugin)
            }
        }
        return list
    }
}
