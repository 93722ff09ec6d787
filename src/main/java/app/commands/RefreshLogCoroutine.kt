/*
 * Rebuilds the console log view from the current log. The log is read on the IO dispatcher and
 * optionally parsed as HTML on the main thread. Text layout is precomputed on the Default
 * dispatcher. The view is then set and scrolled to the bottom.
 */
package app.commands

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshLogCoroutine(fragment: ConsoleFragment) {
    val logContent = withContext(Dispatchers.IO) {
        ReadCurrentLog(fragment, null).invokeSuspend(Unit) as String
    }

    withContext(Dispatchers.Main) {
        val prefs = ConsoleFragment.preferences

        // A stored true for "noconsolecolor", which is also the default when the key is missing,
        // makes the log parse as HTML; with no preferences object the raw text is shown.
        val parseHtml = prefs?.getBoolean("noconsolecolor", true) ?: false
        val logText: CharSequence = if (parseHtml) {
            HtmlCompat.fromHtml(logContent, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            logContent
        }

        // The metrics come from the log view itself, because setPrecomputedText needs text
        // precomputed with the same parameters as the view that shows it.
        val textMetricsParams = fragment.log.getTextMetricsParamsCompat()
        val precomputedText = withContext(Dispatchers.Default) {
            FormatText(
                logText,
                textMetricsParams, null
            ).invokeSuspend(Unit) as PrecomputedTextCompat
        }

        TextViewCompat.setPrecomputedText(fragment.log, precomputedText)

        val binding = fragment.binding
        if (binding != null) {
            // 100 ms later the log is scrolled to its end, as LogListener does after each output.
            binding.scrollView.postDelayed({
                binding.scrollView.fullScroll(View.FOCUS_DOWN)
            }, 100L)
        }
    }
}
