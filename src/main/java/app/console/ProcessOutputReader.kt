/*
 * Starts the PHP server process from the app's external files folder and pumps its standard output
 * into the console until the stream ends, then stops the server. It first prepares the working
 * folder, a default php.ini and TMPDIR, and publishes the builder, process, streams and a fresh
 * buffer on ServerConsole. With ANSI disabled it forwards whole lines; otherwise it reads single
 * characters, feeds finished window-title sequences to StatsParser, and sends each completed line,
 * title stripped, to the UI and the log.
 */
package app.console

import androidx.preference.PreferenceManager
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProcessOutputReader(
    private val context: android.content.Context
) {
    suspend fun run() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(
            context
        )
        // A true value, which is also the default when the key is unset, selects ANSI output from
        // the server.
        val consoleColors = prefs.getBoolean("noconsolecolor", true)
        val ansiFlag = if (consoleColors) "--enable-ansi" else "--disable-ansi"

        // <srv>, its tmp folder and php.ini are made here, where the server starts.
        val srv = java.io.File(context.getExternalFilesDir(null), "BetterAltay").absolutePath
        // mkdirs also creates missing parent folders and just returns false when tmp already
        // exists.
        java.io.File(srv, "tmp").mkdirs()
        // Written only when missing, so edits made to php.ini survive later starts.
        java.io.File(srv, "php.ini").takeIf { !it.exists() }?.writeText("date.timezone=UTC\nphar.readonly=0\nzend.assertions=-1\n")
        val command = arrayOf(
            ServerConsole.binaryPath,
            "-c",
            srv + "/php.ini",
            srv + "/PocketMine-MP.phar",
            "--settings.enable-dev-builds=1",
            "--no-wizard",
            ansiFlag
        )

        val builder = ProcessBuilder(*command)
        // Published before start, so the environment below is read back through
        // ServerConsole.processBuilder.
        ServerConsole.processBuilder = builder
        builder.directory(java.io.File(srv))
        val env = ServerConsole.processBuilder.environment()
        env.put(
            "TMPDIR",
            srv + "/tmp"
        )

        // TMPDIR has to be in the environment before start; later changes never reach the running
        // process.
        val process = ServerConsole.processBuilder.start()
        ServerConsole.serverProcess = process
        ServerConsole.serverInput = process.outputStream
        ServerConsole.serverOutput = java.io.BufferedReader(java.io.InputStreamReader(process.inputStream))
        // A new buffer for each run, so text left over from an earlier process cannot leak into
        // the first line.
        ServerConsole.outputBuffer = StringBuilder()

        if (ansiFlag == "--disable-ansi") {
            val holder = Ref.ObjectRef<String?>()
            // The holder is shared with ConsoleLineSender; each line is delivered on the main
            // thread before the next readLine, which keeps lines in order.
            holder.element = ServerConsole.serverOutput.readLine()
            while (holder.element != null) {
                withContext(Dispatchers.Main) {
                    ConsoleLineSender(context, holder).send()
                }
                holder.element = ServerConsole.serverOutput.readLine()
            }
            // readLine returning null means the process closed its output, so the server is
            // treated as stopped.
            ServerConsole.stopServer(context)
        } else {
            // Reading one char at a time lets escape sequences that never end in a newline, such
            // as window titles, be seen as they arrive.
            var next = ServerConsole.serverOutput.read()
            while (next != -1) {
                ServerConsole.outputBuffer.append(next.toChar())
                android.util.Log.e("efdfefefef", next.toChar().toString())
                val line = ServerConsole.outputBuffer.toString()
                // A complete OSC window-title sequence in the buffer
                if (
                    line.startsWith("\u001B]0;") &&
                    line.endsWith("\u0007")
                ) {
                    // Fires once per title, because the check only holds when the BEL just
                    // appended ends the buffer.
                    withContext(Dispatchers.Default) {
                        (StatsParser(2, null) as suspend CoroutineScope.() -> Any?)()
                    }
                }
                if (next.toChar() == '\n') {
                    if (
                        line.startsWith("\u001B]0;") &&
                        line.contains("\u0007")
                    ) {
                        // Keep only the text after the title sequence
                        val endIndex = line.lastIndexOf("\u0007") + 1
                        // Example: for a buffer of ESC ] 0 ; a b c BEL H i newline, the last BEL
                        // is at index 7, so endIndex is 8 and the text kept is H i newline.
                        val strippedText = ServerConsole.outputBuffer.substring(endIndex)
                        // A plain String result (no ESC in the text) is wrapped as well.
                        val spannable = android.text.SpannableStringBuilder(ServerConsole.ansiToSpannable(strippedText))
                        withContext(Dispatchers.Main) {
                            (ConsoleAppender(spannable, null) as suspend CoroutineScope.() -> Any?)()
                        }
                        val html = android.text.Html.toHtml(spannable, android.text.Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                        suspendCoroutineUninterceptedOrReturn { ServerConsole.writeLog(html, context, it) }
                    } else {
                        // Lines without a title prefix go whole, ANSI codes included, to
                        // ConsoleTextEmitter.
                        withContext(Dispatchers.Main) {
                            ConsoleTextEmitter(context, line).emit()
                        }
                    }
                    // Clearing after every newline keeps the startsWith checks aligned with the
                    // start of each new line.
                    ServerConsole.outputBuffer.delete(
                        0,
                        ServerConsole.outputBuffer.length
                    )
                }
                next = ServerConsole.serverOutput.read()
            }
            ServerConsole.stopServer(context)
        }
    }
}
