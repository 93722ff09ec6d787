package app.commands

/**
 * Like the other sync functions, this only calls saveProperties.
 */
internal suspend fun PropertiesFragment.syncConfig() = saveProperties()
