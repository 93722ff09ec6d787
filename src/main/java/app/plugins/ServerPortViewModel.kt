/*
 * Supplies both parts of the server address. loadPublicIp runs IpAddressFetcher on the IO
 * dispatcher, and getServerPort reads the port from server.properties under the app's external
 * files directory. Each falls back to a marker value instead of throwing, and callers compare
 * against those markers.
 */
package app.plugins

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.peltavik.pmmpplugins.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Properties

/** Addresses for the status screen: the device's public IP and the server's port. */
class ServerPortViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holding the application rather than an activity keeps this context valid for the view
     * model's whole life.
     */
    val appContext: Context = application

    /** The public IP as api.ipify.org sees it (IpAddressFetcher, on IO), or "0.0.0.0" when it can't be reached. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadPublicIp(): String = withContext(Dispatchers.IO, IpAddressFetcher(2, null) as suspend CoroutineScope.() -> String)

    /** server-port of <srv>/server.properties, or the null_str text when it can't be read. */
    fun getServerPort(): String = try {
        // A missing file, a read error or a missing key (through the !!) all end in the catch, so
        // the caller always gets a string.
        Properties().apply { File(appContext.getExternalFilesDir(null), "BetterAltay/server.properties").inputStream().use { load(it) } }.getProperty("server-port")!!
    } catch (_: Exception) {
        appContext.getString(R.string.null_str)
    }
}
