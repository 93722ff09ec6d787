/*
 * Restore dialog button: deletes the worlds folder under the app's external files, copies the
 * backup folder in its place, then shows a toast with the outcome; which button was pressed is not
 * looked at.
 */
package app.commands

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import com.peltavik.pmmpplugins.R
import java.io.File

/**
 * Button of the restore dialog: the world folder <srv>/worlds is replaced by the backup in <extFiles>/backup, and a
 * toast says whether a backup was there.
 */
internal class RestoreListener(private val context: Context, kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val backup = File(context.getExternalFilesDir(null), "backup")
        val worlds = File(File(context.getExternalFilesDir(null), "BetterAltay"), "worlds")
        // Short-circuiting keeps the worlds when there is no backup folder; a failed delete skips
        // the copy and shows restore_missing.
        val restored = backup.isDirectory && worlds.deleteRecursively() && backup.copyRecursively(worlds, true)
        Toast.makeText(context, if (restored) R.string.restore_done else R.string.restore_missing, Toast.LENGTH_LONG).show()
    }
}
