package app.commands

/**
 * Identical to syncConfig; it delegates straight to saveProperties with nothing added.
 */
internal suspend fun PropertiesFragment.syncCache() = saveProperties()
