/*
 * uiMode also packs the device type bits, so the night bits are masked out before the comparison
 * with UI_MODE_NIGHT_YES.
 */
package theme

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity

object ThemeHelper {
    /** Whether the activity shows the night (dark) theme. */
    @JvmStatic
    fun isDarkMode(activity: AppCompatActivity): Boolean =
        (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
