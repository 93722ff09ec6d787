/*
 * Fills the categories layout in code with one button per CATEGORIES pair, and each button's
 * ClickHandler gets the catalogue address joined with that pair's query. Buttons appear in list
 * order, so reordering CATEGORIES reorders the screen.
 */
package plugins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.editor.ClickHandler
import com.google.android.material.button.MaterialButton
import com.peltavik.pmmpplugins.R

/**
 * The plugin catalogue's categories: one button per category opens the online plugin list of that
 * category (the catalogue URL of a JSON array of releases).
 */
class HostFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.plugin_categories, container, false)
        val list = view.findViewById<LinearLayout>(R.id.plugin_category_list)
        // Joining gives the request address: the economy pair appends ?cat=economy to CATALOGUE,
        // while the first pair's empty query leaves the catalogue unfiltered.
        for ((title, category) in CATEGORIES) {
            list.addView(MaterialButton(requireContext()).apply {
                text = getString(title)
                // Inside apply, this is the button, so the label this@HostFragment is needed to
                // pass the fragment.
                setOnClickListener(ClickHandler(this@HostFragment, CATALOGUE + category, 2))
            })
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs each time the view is rebuilt, including on return from the back stack, so the
        // title is set again each time.
        requireActivity().setTitle(R.string.plugin_categories)
    }

    companion object {
        /** Every release of every plugin; a category narrows it with "?cat=". */
        const val CATALOGUE = "https://poggit.pmmp.io/releases.json"

        /**
         * Each pair holds a string resource for the label and a query suffix. A new category needs
         * both: a suffix starting with ?cat=, and the empty string only for the unfiltered entry.
         */
        val CATEGORIES = listOf(
            R.string.plugin_category_all to "",
            R.string.plugin_category_general to "?cat=general",
            R.string.plugin_category_admin to "?cat=admin-tools",
            R.string.plugin_category_economy to "?cat=economy",
            R.string.plugin_category_minigame to "?cat=minigame",
            R.string.plugin_category_fun to "?cat=fun",
            R.string.plugin_category_world to "?cat=world-editing",
            R.string.plugin_category_developer to "?cat=developer-tools",
        )
    }
}
