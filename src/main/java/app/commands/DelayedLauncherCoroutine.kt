package app.commands

import app.ads.ConsentUtils
import com.peltavik.pmmpplugins.Main
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.delay

/**
 * Waits three seconds, then loads the consent information and starts the consent check.
 * Any failure is ignored.
 */
internal suspend fun Main.delayedLauncher() {
    delay(3000)
    try {
        // A failed lookup here skips both the consent manager assignment and the age-gate
        // check.
        ConsentUtils.consentManager = UserMessagingPlatform.getConsentInformation(this)
        ConsentUtils.checkAgeGate(this, ConsentCallback(this, 0))
    } catch (e: Exception) { }
}
