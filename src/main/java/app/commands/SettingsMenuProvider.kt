/*
 * Menu provider that empties the toolbar menu whenever the menu is built and handles no item
 * selections.
 */
package app.commands

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment

/**
 * Toolbar menu of a screen (kind 0 = settings) while its view lives: the screen has no actions of its own, so the
 * menu is cleared.
 */
class SettingsMenuProvider(kind: Int, fragment: Fragment) : MenuProvider {
    /**
     * clear also removes items that other providers added earlier.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = menu.clear()

    /**
     * Returning false lets other handlers take the selection.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
}
