/*
 * Holds the title, subtitle, downloads chip and icon views of one plugin row. It makes the title
 * white in dark mode. It attaches a PluginClickListener with 0 to the whole row and one with 1 to
 * the chip, each linked to the adapter and this holder.
 */
package app.plugins.ui

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.textview.MaterialTextView
import com.peltavik.pmmpplugins.R
import theme.ThemeHelper

class PluginViewHolder(
    adapter: PluginListAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    @JvmField
    val title: MaterialTextView = view.findViewById(R.id.plugin_item_title)
    @JvmField
    val subtitle: MaterialTextView = view.findViewById(R.id.plugin_item_subtitle)
    @JvmField
    val chip: Chip = view.findViewById(R.id.plugin_item_downloads)
    @JvmField
    val icon: AppCompatImageView = view.findViewById(R.id.plugin_item_icon)

    init {
        // The row's context must be an AppCompatActivity, or this cast throws ClassCastException.
        if (ThemeHelper.isDarkMode(view.context as AppCompatActivity)) {
            title.setTextColor(Color.WHITE)
        }
        view.setOnClickListener(
            PluginClickListener(
                adapter,
                this,
                0
            )
        )
        // The chip has its own listener, so taps on it are handled separately from taps on the
        // rest of the row.
        chip.setOnClickListener(
            PluginClickListener(
                adapter,
                this,
                1
            )
        )
    }
}
