/*
 * Holds the views of one row in the saved-command list. Row text turns white in dark mode, and the
 * insert and delete icons are wired to CommandClickListener with codes 0 and 1. Each click
 * listener gets the adapter and this holder.
 */
package app.commands

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import theme.ThemeHelper
import com.peltavik.pmmpplugins.R

class CommandViewHolder(adapter: CommandListAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val title = view.findViewById<MaterialTextView>(R.id.item_command_title)
    @JvmField val detail = view.findViewById<MaterialTextView>(R.id.item_command_detail)
    private val insertButton = view.findViewById<AppCompatImageView>(R.id.item_command_insert)
    private val deleteButton = view.findViewById<AppCompatImageView>(R.id.item_command_delete)

    init {
        // The cast requires the row view's context to be an AppCompatActivity; any other context
        // throws ClassCastException.
        val activity = view.context as AppCompatActivity
        if (ThemeHelper.isDarkMode(activity)) {
            title.setTextColor(Color.WHITE)
            detail.setTextColor(Color.WHITE)
        }

        insertButton.setOnClickListener(CommandClickListener(adapter, this, 0))
        deleteButton.setOnClickListener(CommandClickListener(adapter, this, 1))
    }
}
