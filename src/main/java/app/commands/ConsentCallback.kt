/*
 * Deferred step for the age dialog; run re-enters ConsentUtils.checkAgeGate, passing itself as the
 * step to resume.
 */
package app.commands

import androidx.appcompat.app.AppCompatActivity
import app.ads.ConsentUtils

/** Goes on with the start-up consent check once the age is stored: the consent update of ConsentUtils.checkAgeGate. */
class ConsentCallback(private val activity: AppCompatActivity, kind: Int) {
    fun run() = ConsentUtils.checkAgeGate(activity, this)
}
