/*
 * Builds a small console window in code: a title bar with a close mark above a scrolling text
 * view, added straight to the WindowManager. The saved log is loaded by a coroutine on the main
 * thread, while an appender registered with ServerConsole adds new output as it arrives. Closing
 * undoes all three steps: it unregisters the appender, removes the window and cancels the scope.
 * After that, calling show again on the same object launches no load.
 */
package overlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.commands.LogTextAppender
import app.commands.loadText
import app.console.ServerConsole
import com.peltavik.pmmpplugins.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Floating console drawn over other apps (needs the draw-over-apps permission): shows current.log, then follows the
 * server output through a LogTextAppender. Drag it by its title bar; ✕ closes it. hostContext is the activity.
 */
class OverlayWindow(@JvmField val hostContext: Context) {
    private val windowManager = hostContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * MainScope runs on the main thread, so the load may touch the views directly; it lives until
     * the close click cancels it.
     */
    private val scope = MainScope()

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        // Sizes are in dp multiplied by density, so at density 2.0 the window is 600 by 400 px and
        // sits 160 px from the top.
        val density = hostContext.resources.displayMetrics.density
        val textView = AppCompatTextView(hostContext).apply { setTextColor(Color.WHITE); textSize = 11f }
        val scrollView = ScrollView(hostContext).apply { addView(textView) }
        val title = TextView(hostContext).apply { setText(R.string.console_overlay_title); setTextColor(Color.WHITE) }
        val close = TextView(hostContext).apply { text = "✕"; setTextColor(Color.WHITE); setPadding((12 * density).toInt(), 0, 0, 0) }
        val bar = LinearLayout(hostContext).apply {
            // Zero width with weight 1 gives the title all spare width, which pushes ✕ to the end
            // of the bar.
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(close)
        }
        val root = LinearLayout(hostContext).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xCC000000.toInt())
            val pad = (6 * density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(bar)
            // Zero height with weight 1 gives the scroll view all the height left below the bar.
            addView(scrollView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        // From API 26 an overlay must use TYPE_APPLICATION_OVERLAY, and older versions take the
        // deprecated TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the app underneath. TOP
        // or START gravity makes x and y offsets from the top-left corner, which the drag code
        // changes.
        @Suppress("DEPRECATION")
        val params = WindowManager.LayoutParams(
            (300 * density).toInt(), (200 * density).toInt(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.START; y = (80 * density).toInt() }
        // Adding an overlay window without the draw-over-apps permission throws, so show must be
        // called only once the permission is granted.
        windowManager.addView(root, params)
        // The appender is registered once the window is up; anything logged earlier comes from the
        // loaded log instead.
        val appender = LogTextAppender(textView, this, scrollView)
        ServerConsole.listeners.add(appender)
        // The appender is removed before the window, so no output is appended to a view that is
        // already gone.
        close.setOnClickListener {
            ServerConsole.listeners.remove(appender)
            windowManager.removeView(root)
            scope.cancel()
        }
        // These hold the last raw pointer position and are updated on every event, so each move
        // adds only the distance since the previous event; moving from rawX 100 to 130 shifts x by
        // 30.
        var lastX = 0f
        var lastY = 0f
        // Returning true consumes the touch, so the bar keeps receiving the moves; a DOWN event
        // only records the starting point.
        bar.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                params.x += (event.rawX - lastX).toInt()
                params.y += (event.rawY - lastY).toInt()
                windowManager.updateViewLayout(root, params)
            }
            lastX = event.rawX
            lastY = event.rawY
            true
        }
        // Launched after the appender is registered, so output that arrives while the file is read
        // still reaches the view.
        scope.launch {
            // No current.log yet (nothing logged since install) leaves the window empty until output arrives.
            try { loadText(this@OverlayWindow, textView, scrollView) } catch (e: IOException) {}
        }
    }
}
