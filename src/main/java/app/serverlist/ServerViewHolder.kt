package app.serverlist

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.editor.UpdateChecker
import androidx.recyclerview.widget.RecyclerView
import app.download.Downloader
import com.google.android.material.card.MaterialCardView
import com.peltavik.pmmpplugins.R

class ServerViewHolder(val adapter: VersionAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView = itemView.findViewById(R.id.description)
    init {
        // The whole card is the click target.
        itemView.findViewById<MaterialCardView>(R.id.card).setOnClickListener(this)
    }
    override fun onClick(v: View) {
        // Looks up the clicked row's entry by its current adapter position in the adapter's list; a row
        // that has none, while the list is being replaced, does nothing.
        if (this.adapterPosition == RecyclerView.NO_POSITION) return
        val entry = adapter.items[this.adapterPosition]
        val version = entry.version; val name = entry.versionName
        val downloadUrl = entry.downloadUrl
        // Requires the item view's context to be an AppCompatActivity, otherwise the cast throws.
        Downloader.start(UpdateChecker(), version, name, false, null, downloadUrl, itemView.context as AppCompatActivity)
    }
}
