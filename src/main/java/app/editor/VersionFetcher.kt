/*
 * Reads release metadata as JSON from a URL, takes a version code, a display name and a download
 * URL from it, and hands them to ReleaseDownloadStarter on the main thread. Two response shapes
 * are handled, chosen by isGithub.
 */
package app.editor

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

class VersionFetcher(
    private val url: String,
    private val isGithub: Boolean,
    private val callback: UpdateCallback,
    private val context: AppCompatActivity
) {
    suspend fun execute() {
        BufferedReader(InputStreamReader(URL(url).openStream(), Charsets.UTF_8), 8192).use { reader ->
            val json: String = reader.readText()
            val versionCode: Int
            val versionName: String
            val downloadUrl: String

            if (isGithub) {
                // Only the first release in the array and, below, its first asset are used; an
                // empty array makes org.json throw a JSONException.
                val githubResponse = JSONArray(json).getJSONObject(0)
                // The code uses the tag up to the first "-" while the name keeps it whole:
                // "1.2.0-beta" gives the code of "1.2.0" and the name "1.2.0-beta".
                versionCode = UpdateChecker.versionCode(githubResponse.getString("tag_name").split("-")[0])
                versionName = githubResponse.getString("tag_name")
                downloadUrl = githubResponse.getJSONArray("assets").getJSONObject(0).getString("browser_download_url")
            } else {
                val release = JSONObject(json)
                versionCode = UpdateChecker.versionCode(release.getString("base_version"))
                versionName = release.getString("base_version")
                downloadUrl = release.getString("download_url")
            }

            withContext(Dispatchers.Main) {
                ReleaseDownloadStarter(callback, versionCode, versionName, downloadUrl, context, null).invoke(this, null)
            }
        }
    }
}
