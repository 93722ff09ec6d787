package app.serverstatus

import F3.b_2
import i.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

class ServerVersionFetcher(private val model: StatusFragment) {
    suspend fun fetch() {
        val port = model.viewModel.value.getServerPort()
        val ip = model.viewModel.value.loadServerPort()
        if (ip == "0.0.0.0" || port == model.getString(R.string.null_str)) {
            withContext(Dispatchers.Main) {
                b_2(model.requireContext()).apply {
                    (z as d_2).f = model.getString(R.string.idk_port)
                }.m()
            }; return }
        // Only the HTTP status code is read. This is a blocking network call, so it must run off
        // the main thread.
        val response = (URL("https://api.mcsrvstat.us/bedrock/simple/$ip:$port").openConnection() as HttpURLConnection).responseCode
        withContext(Dispatchers.Main) { showStatusToast(response, model, ip, port) }
    }
}
