/*
 * Runs the reachability fetch on the IO dispatcher and returns its result.
 */
package app.serverstatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerPollTask(private val fragment: StatusFragment) {
    suspend fun poll() = withContext(Dispatchers.IO) { ReachabilityChecker(fragment).fetch() }
}
