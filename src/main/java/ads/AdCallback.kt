/*
 * Single-method listener; ServerStatusListener implements it to enable premium settings entries.
 */
package ads

/** Told when premium is bought and the ads are gone. */
interface AdCallback {
    fun onAdHidden()
}
