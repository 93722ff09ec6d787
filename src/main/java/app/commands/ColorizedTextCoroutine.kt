package app.commands

import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.server.ServerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows console text in [textView], parsed as HTML when "noconsolecolor" is set,
 * then scrolls [scrollView] down.
 */
internal suspend fun colorizeText(
    text: String,
    textView: AppCompatTextView,
    view: ServerController,
    scrollView: ScrollView
) {
    // With no preference store, this yields false. A store lacking the key yields true.
    val noscolors = ConsoleFragment.preferences?.getBoolean("noconsolecolor", true) ?: false
    val colorized: CharSequence = if (noscolors) O.c_2.a(text, 63) else text
    // Text layout is precomputed on the Default dispatcher
    var params = textView.getTextMetricsParamsCompat()
    val task = withContext(Dispatchers.Default) { TextFormatTask(colorized, params).call() } as O.h_2
    com.bumptech.glide.c_2.r(textView, task)
    // Scrolling is posted 100 ms after the text is set, not run at once.
    scrollView.postDelayed({ scrollView.smoothScrollTo(0, scrollView.bottom) }, 100)
}
