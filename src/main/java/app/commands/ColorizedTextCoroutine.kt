package app.commands

import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import overlay.OverlayWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows console text in [textView], parsed as HTML when "noconsolecolor" is set,
 * then scrolls [scrollView] down.
 */
internal suspend fun colorizeText(
    text: String,
    textView: AppCompatTextView,
    view: OverlayWindow,
    scrollView: ScrollView
) {
    // With no preference store, this yields false. A store lacking the key yields true.
    val parseHtml = ConsoleFragment.preferences?.getBoolean("noconsolecolor", true) ?: false
    val colorized: CharSequence = if (parseHtml) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) else text
    // Text layout is precomputed on the Default dispatcher
    val params = textView.getTextMetricsParamsCompat()
    val precomputedText = withContext(Dispatchers.Default) { TextFormatTask(colorized, params, null).invokeSuspend(Unit) } as PrecomputedTextCompat
    TextViewCompat.setPrecomputedText(textView, precomputedText)
    // Scrolling is posted 100 ms after the text is set, not run at once.
    scrollView.postDelayed({ scrollView.smoothScrollTo(0, scrollView.bottom) }, 100)
}
