package app.serverlist

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerListLoader(private val recyclerView: RecyclerView, private val items: ArrayList<Version>, private val scope: CoroutineScope, private val adapter: VersionAdapter) {
    /**
     * Downloads on IO, fills items on Default, then refreshes the list on Main. Items must be
     * filled before the list is refreshed.
     */
    suspend fun load() {
        val releases = withContext(Dispatchers.IO) { releaseDownloader() }
        withContext(Dispatchers.Default) { releaseParser(releases, items) }
        withContext(Dispatchers.Main) { versionListUpdater(recyclerView, items, scope, adapter) }
    }
}
