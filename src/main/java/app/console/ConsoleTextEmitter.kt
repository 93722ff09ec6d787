package app.console

import android.content.Context
import android.text.Html
import android.text.Spanned

class ConsoleTextEmitter(
    private val context: Context,
    private val text: String
) {
    suspend fun emit() {
        val spannable = ServerConsole.ansiToSpannable(text)
        ServerConsole.notifyListeners(spannable)
        // A plain String result is logged as is; anything else must be Spanned, or the cast
        // throws.
        if (spannable is String) {
            ServerConsole.writeLog(spannable.toString(), context)
        } else {
            val html = Html.toHtml(spannable as Spanned, 0)
            ServerConsole.writeLog(html, context)
        }
    }
}
