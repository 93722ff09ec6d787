package app.commands

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Like the other sync functions, this only calls saveProperties.
 */
internal suspend fun PropertiesFragment.syncConfig() = saveProperties()

/**
 * Suspends on PropertiesFragment.saveProperties, which writes the file on the io dispatcher.
 */
internal suspend fun PropertiesFragment.saveProperties(): Unit =
    suspendCoroutineUninterceptedOrReturn { PropertiesFragment.saveProperties(this, it) }
