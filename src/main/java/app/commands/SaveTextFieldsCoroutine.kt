package app.commands

/**
 * Identical to saveGamemode; it delegates straight to saveProperties with nothing added.
 */
internal suspend fun PropertiesFragment.saveTextFields() = saveProperties()
