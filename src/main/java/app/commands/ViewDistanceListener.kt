/*
 * Stores the slider value as whole-number text and launches a save on every change, whether the
 * user or code moved the slider.
 */
package app.commands

import androidx.lifecycle.lifecycleScope
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch

/**
 * View-distance slider of the properties editor: the value goes into "view-distance" and server.properties is
 * rewritten.
 */
internal class ViewDistanceListener(private val fragment: PropertiesFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // toInt truncates, so 7.9 becomes "7".
        fragment.properties.setProperty("view-distance", value.toInt().toString())
        fragment.lifecycleScope.launch { fragment.saveViewDistance() }
    }
}
