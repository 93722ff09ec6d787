/*
 * Appends a newline to the line in the shared holder, hands it to console listeners, then suspends
 * until ServerConsole.writeLog has logged it.
 */
package app.console

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

class ConsoleLineSender(
    private val context: Context,
    private val holder: Ref.ObjectRef<String?>
) {
    suspend fun send() {
        val message = holder.element + "\n"
        ServerConsole.notifyListeners(message)
        suspendCoroutineUninterceptedOrReturn<Any?> { ServerConsole.writeLog(message, context, it) }
    }
}
