/*
 * Maps the checked radio to a gamemode string, stores it in the fragment's properties and launches
 * a save in the fragment's lifecycle scope.
 */
package app.commands

import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import com.peltavik.pmmpplugins.R
import kotlinx.coroutines.launch

/**
 * Gamemode radios of the properties editor: the checked mode goes into "gamemode" and server.properties is rewritten.
 */
internal class GamemodeChangeListener(private val fragment: PropertiesFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any other id, including -1 when the group is cleared, returns with nothing stored or
        // saved.
        val mode = when (checkedId) {
            R.id.prop_survival -> "survival"
            R.id.prop_creative -> "creative"
            R.id.prop_adventure -> "adventure"
            else -> return
        }
        fragment.properties.setProperty("gamemode", mode)
        fragment.lifecycleScope.launch { fragment.saveGamemode() }
    }
}
