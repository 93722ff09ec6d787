/*
 * Changes only the given button's alpha and consumes no event.
 */
package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.peltavik.pmmpplugins.IconButton

/** Press feedback of an IconButton (kind 1): dimmed while pressed. Returns false so clicks still fire. */
class TouchHandler(private val button: IconButton, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // actionMasked drops the pointer index bits, so the checks hold with several fingers down.
        // CANCEL covers a touch taken over by a scrolling parent, which would otherwise leave the
        // button dimmed.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> button.alpha = 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> button.alpha = 1f
        }
        return false
    }
}
