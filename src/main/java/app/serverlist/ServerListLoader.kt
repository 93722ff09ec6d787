/*
 * Loads the version list in three stages run strictly in order: a release download, then parsing
 * into the shared items list, then a list update on the main thread.
 */
package app.serverlist

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class ServerListLoader(private val recyclerView: RecyclerView, private val items: ArrayList<Version>, private val fragment: UpdateFragment, private val adapter: VersionAdapter) {
    suspend fun load() {
        // Each withContext suspends until its block returns; the cast throws if the downloader
        // returns anything other than a JSONArray.
        val releases = withContext(Dispatchers.IO) { ReleaseDownloader(2, null).invoke(this, null) as JSONArray }
        withContext(Dispatchers.Default) { ReleaseParser(releases, items, null).invoke(this, null) }
        withContext(Dispatchers.Main) { VersionListUpdater(recyclerView, items, fragment, adapter, null).invoke(this, null) }
    }
}
