/*
 * Suspends for one second, then destroys the store's ad if one is set.
 */
package app.timeout

import ads.AdStore
import kotlinx.coroutines.delay

suspend fun DelayedDismiss(store: AdStore) {
  delay(1000)
  store.ad?.destroy()
}
