package app.commands

import androidx.core.text.HtmlCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshLogCoroutine(fragment: CommandFragment) {
    val logContent = withContext(Dispatchers.IO) {
        ReadCurrentLog(fragment)
    }

    withContext(Dispatchers.Main) {
        val prefs = CommandFragment.preferences

        // With no preferences the log stays plain. With a stored setting but no key, it is parsed
        // as HTML.
        val raw = prefs?.getBoolean("noconsolecolor", true) ?: false
        val logTextWithAnsi: CharSequence = if (raw) {
            HtmlCompat.fromHtml(logContent, 0x3f)
        } else {
            logContent
        }

        val textMetricsParams = fragment.log.getTextMetricsParamsCompat()
        // Text layout is precomputed off the main thread using the view's own metrics.
        val formattedTextComputable = withContext(Dispatchers.Default) {
            FormatText(
                logTextWithAnsi,
                textMetricsParams
            )
        }

        com.bumptech.glide.c_2.r(fragment.log, formattedTextComputable)

        val binding = fragment.binding
        if (binding != null) {
            // Refresh reschedules itself every 100 ms, and the loop stops once binding becomes
            // null.
            binding.logScroll.postDelayed({
                fragment.refreshLog()
            }, 100L)
        }
    }
}
