package app.plugins.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.textview.MaterialTextView
import theme.ThemeHelper

class PluginViewHolder(
    adapter: PluginListAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    @JvmField
    val title: MaterialTextView = view.findViewById(2131362318)
    @JvmField
    val subtitle: MaterialTextView = view.findViewById(2131362319)
    @JvmField
    val chip: Chip = view.findViewById(2131362009)
    @JvmField
    val icon: AppCompatImageView = view.findViewById(2131362311)

    init {
        // The context must be an AppCompatActivity, or this cast throws.
        if (ThemeHelper.isDarkMode(view.context as AppCompatActivity)) {
            title.setTextColor(-1)
        }
        // The row and the chip share one listener class. They are told apart only by the last
        // argument: 0 for the row, 1 for the chip.
        view.setOnClickListener(
            PluginClickListener(
                adapter,
                this,
                0
            )
        )
        chip.setOnClickListener(
            PluginClickListener(
                adapter,
                this,
                1
            )
        )
    }
}
