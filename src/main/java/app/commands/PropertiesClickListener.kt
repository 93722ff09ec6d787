/*
 * Copies three text fields into the fragment's properties, then saves in the fragment's lifecycle
 * scope; for kind 1 the editor is popped off the back stack only after the save returns.
 */
package app.commands

import android.view.View
import androidx.lifecycle.lifecycleScope
import binding.PropertiesBinding
import kotlinx.coroutines.launch

/**
 * Apply (kind 0) and save (kind 1) buttons of the properties editor: motd, port and max players go into the
 * properties and server.properties is rewritten; save then closes the editor.
 */
internal class PropertiesClickListener(
    private val binding: PropertiesBinding,
    private val fragment: PropertiesFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.properties.setProperty("motd", binding.motdInput.text.toString())
        // Port and player count are stored as typed, with no number check.
        fragment.properties.setProperty("server-port", binding.portInput.text.toString())
        fragment.properties.setProperty("max-players", binding.maxPlayersInput.text.toString())
        fragment.lifecycleScope.launch {
            fragment.saveTextFields()
            // This runs inside the coroutine, so a cancelled save never pops the editor.
            if (kind == 1) fragment.parentFragmentManager.popBackStack()
        }
    }
}
