package app.commands

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Like the other save functions, this only calls saveProperties.
 */
internal suspend fun PropertiesFragment.saveGamemode() = saveProperties()

/**
 * Suspends on PropertiesFragment.saveProperties, which writes the file on the io dispatcher.
 */
internal suspend fun PropertiesFragment.saveProperties(): Unit =
    suspendCoroutineUninterceptedOrReturn { PropertiesFragment.saveProperties(this, it) }
