/*
 * Fills the status screen's rows from the view model and system services, then hides the progress
 * indicator.
 */
package app.serverstatus

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.github.mikephil.charting.charts.LineChart

class DeviceInfoUpdater(private val chart: LineChart, private val fragment: StatusFragment) {
    suspend fun update() {
        // With no chart context, every row and the progress indicator stay unchanged.
        if (chart.context == null) return
        // Throws if the fragment's binding is null.
        val binding = fragment.binding!!
        binding.publicIpRow.value.text = fragment.viewModel.value.loadPublicIp()
        // Local addresses of the active network, IPv6 entries (containing ':') left out
        binding.localIpRow.value.text =
            (fragment.viewModel.value.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .run { getLinkProperties(activeNetwork) }?.linkAddresses
                ?.filter{ !it.toString().contains(":") }.toString()
                .replace("[", "")
                .replace("]", "")
                .replace("null", "0.0.0.0")
        binding.portRow.value.text = fragment.viewModel.value.getServerPort()
        // A package manager returning null, a null versionName or a missing package all raise an
        // exception, so each shows "Not installed".
        binding.versionRow.value.text =
            try { checkNotNull(fragment.viewModel.value.appContext.packageManager?.getPackageInfo("com.mojang.minecraftpe", 0)?.versionName) }
            catch (_: Exception) { "Not installed" }
        // Any exception above leaves the progress indicator visible.
        fragment.binding!!.progress.visibility = View.GONE
    }
}
