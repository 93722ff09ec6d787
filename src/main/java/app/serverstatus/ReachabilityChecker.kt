/*
 * Checks whether the local server can be reached from outside. It takes the port and public IP
 * from the StatusFragment's view model, asks a public status API about ip:port, and passes the
 * HTTP status to ShowStatusDialog on the main thread. When either value is a fallback, it shows a
 * message on the main thread and stops.
 */
package app.serverstatus

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peltavik.pmmpplugins.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

class ReachabilityChecker(private val fragment: StatusFragment) {
    suspend fun fetch() {
        val port = fragment.viewModel.value.getServerPort()
        val ip = fragment.viewModel.value.loadPublicIp()
        if (ip == "0.0.0.0" || port == fragment.getString(R.string.null_str)) {
            withContext(Dispatchers.Main) {
                MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setMessage(fragment.getString(R.string.idk_port))
                }.show()
            }; return }
        // Only the HTTP status code is read. This is a blocking network call, so it must run off
        // the main thread.
        val connection = URL("https://api.mcsrvstat.us/bedrock/simple/$ip:$port").openConnection() as HttpURLConnection
        // Reading responseCode is what sends the request; a connection failure throws out of
        // fetch.
        val response = connection.responseCode
        // The connection is released before the switch to the main thread, so the dialog step
        // keeps only the code.
        connection.disconnect()
        withContext(Dispatchers.Main, ShowStatusDialog(response, fragment, ip, port, null) as suspend CoroutineScope.() -> Unit)
    }
}
