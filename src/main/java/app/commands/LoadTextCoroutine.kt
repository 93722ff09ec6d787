package app.commands

import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import overlay.OverlayWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the console text on the IO dispatcher, then shows it on the main thread.
 */
internal suspend fun loadText(
    view: OverlayWindow,
    textView: AppCompatTextView,
    scrollView: ScrollView
) {
    // If LogReaderTask returns anything but a String, the cast throws ClassCastException.
    val text = withContext(Dispatchers.IO) { LogReaderTask(view, null).invokeSuspend(Unit) } as String
    // colorizeText sets views, so it runs on Main and moves to Default only for text measuring.
    withContext(Dispatchers.Main) {
        colorizeText(text, textView, view, scrollView)
    }
}
