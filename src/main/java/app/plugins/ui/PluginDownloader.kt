package app.plugins.ui

import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.lifecycleScope
import app.commands.PluginsFragment
import com.google.android.material.snackbar.Snackbar
import com.peltavik.pmmpplugins.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileOutputStream

// Copies the picked file into the server's plugins folder and reports the result
suspend fun downloadPlugin(uri: Uri?, fragment: PluginsFragment, fileName: String){
    // Any exception here but a cancellation, including the require below, shows the failure
    // snackbar and is not rethrown.
    runCatching {
        val inputStream = uri?.let { fragment.context?.contentResolver?.openInputStream(it) }
        fragment.context?.let {
            val pluginsDir = File(it.getExternalFilesDir(null)?.path + "/BetterAltay/plugins/")
            pluginsDir.mkdirs()
            val target = File(pluginsDir, fileName)
            // A name that resolves outside the plugins folder, such as "../x", fails this check
            // and ends in the failure snackbar. The trailing separator stops a sibling folder like
            // "plugins2" from passing the prefix test.
            require(target.canonicalPath.startsWith(pluginsDir.canonicalPath + File.separator))
            FileOutputStream(target).use { stream ->
                inputStream.use { IOUtils.copy(it, stream) }
            }
        }
        withContext(Dispatchers.Main) {
            // The installed list is built again so that it shows the new file (detach and attach in
            // one transaction would cancel out, so each is committed on its own).
            fragment.parentFragmentManager.run { beginTransaction().detach(fragment).commitNow(); beginTransaction().attach(fragment).commitNow() }
            Snackbar.make(fragment.pluginsBinding.root, fragment.getString(R.string.plugin_downloaded), 3000).show()
        }
    }.onFailure {
        // A cancelled copy stays cancelled rather than counting as a failure.
        if (it is CancellationException) throw it
        fragment.context?.let { ctx ->
            Snackbar.make(fragment.pluginsBinding.root, ctx.getString(R.string.failed), 3000).show()
        }
    }
}

// Imports the picked file under its own name (the picker's display name)
fun importPlugin(fragment: PluginsFragment, uri: Uri?) {
    val name = uri?.let { fragment.requireContext().contentResolver.query(it, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null) }
        ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri?.lastPathSegment ?: return
    fragment.lifecycleScope.launch(Dispatchers.IO) { downloadPlugin(uri, fragment, name) }
}
