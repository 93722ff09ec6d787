package app.commands

import app.ads.ConsentUtils
import com.peltavik.pmmpplugins.Main
import kotlinx.coroutines.delay

/**
 * Waits three seconds, then loads the consent information and starts the consent check.
 * Any failure is ignored.
 */
internal suspend fun Main.delayedLauncher() {
    delay(3000)
    try {
        // A failed cast or lookup here skips both the consent manager assignment and the age-gate
        // check.
        ConsentUtils.consentManager = (j3.b_2.b(this).E as app.collections.H_2).a_4() as app.collections.M_2
        ConsentUtils.checkAgeGate(this, ConsentCallback(this, 0))
    } catch (e: Exception) { }
}
