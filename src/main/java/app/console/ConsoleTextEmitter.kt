/*
 * Converts one line of ANSI-coloured console text, passes the result to listeners and logs it:
 * as-is when the conversion yields a plain String, otherwise as HTML built from the Spanned.
 */
package app.console

import android.content.Context
import android.text.Html
import android.text.Spanned
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ConsoleTextEmitter(
    private val context: Context,
    private val text: String
) {
    suspend fun emit() {
        val spannable = ServerConsole.ansiToSpannable(text)
        ServerConsole.notifyListeners(spannable)
        if (spannable is String) {
            suspendCoroutineUninterceptedOrReturn<Any?> { ServerConsole.writeLog(spannable.toString(), context, it) }
        } else {
            // The flag renders each newline-separated line as its own paragraph element.
            val html = Html.toHtml(spannable as Spanned, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
            suspendCoroutineUninterceptedOrReturn<Any?> { ServerConsole.writeLog(html, context, it) }
        }
    }
}
