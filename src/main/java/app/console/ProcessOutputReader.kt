package app.console

import app.util.PreferenceUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProcessOutputReader(
    private val context: android.content.Context
) {
    /**
     * Blocks on the process output until end of stream and switches to Main only for UI work.
     * stopServer runs once the stream closes.
     */
    suspend fun run() {
        val prefs = context.getSharedPreferences(
            PreferenceUtils.getPreferencesName(context),
            0
        )
        val noConsoleColor = prefs.getBoolean("noconsolecolor", true)
        val ansiFlag = if (noConsoleColor) "--enable-ansi" else "--disable-ansi"

        // ProcessBuilder runs the first element as the program; the rest are its arguments.
        val params = arrayOf(
            ServerConsole.getLastLine(),
            "-c",
            android.support.v4.media.session.a_2.n(context) + "/php.ini",
            android.support.v4.media.session.a_2.n(context) + "/PocketMine-MP.phar",
            "--settings.enable-dev-builds=1",
            "--no-wizard",
            ansiFlag
        )

        val builder = ProcessBuilder(*params)
        ServerConsole.setProcessBuilder(builder)
        builder.directory(java.io.File(android.support.v4.media.session.a_2.n(context)))
        val env = ServerConsole.getProcessBuilder().environment()
        // Environment changes apply only to processes started afterwards, so TMPDIR must be set
        // before start().
        env.put(
            "TMPDIR",
            android.support.v4.media.session.a_2.n(context) + "/tmp"
        )

        val process = ServerConsole.getProcessBuilder().start()
        ServerConsole.setServerProcess(process)
        // The process's output stream is the server's stdin.
        ServerConsole.setServerInput(process.outputStream)
        ServerConsole.setServerOutput(java.io.BufferedReader(java.io.InputStreamReader(process.inputStream)))
        ServerConsole.setOutputBuffer(StringBuilder())

        // Without ANSI, output is handled per line. Otherwise it is read one char at a time,
        // because a title sequence ends with BEL, not a newline.
        if (ansiFlag == "--disable-ansi") {
            val holder = Ref.ObjectRef<String?>()
            holder.element = ServerConsole.getServerOutput().readLine()
            // readLine returns null at end of stream, which ends the loop.
            while (holder.element != null) {
                withContext(Dispatchers.Main) {
                    ConsoleLineSender(context, holder).send()
                }
                holder.element = ServerConsole.getServerOutput().readLine()
            }
            ServerConsole.stopServer(context)
        } else {
            val charRef = Ref.IntRef()
            charRef.element = ServerConsole.getServerOutput().read()
            while (charRef.element != -1) {
                ServerConsole.getOutputBuffer().append(charRef.element.toChar())
                android.util.Log.e("efdfefefef", charRef.element.toChar().toString())
                val line = ServerConsole.getOutputBuffer().toString()
                // A complete OSC window-title sequence in the buffer
                if (
                    line.startsWith("\u001B]0;") &&
                    line.endsWith("\u0007")
                ) {
                    // This fires when BEL is appended to a buffer that starts with a title
                    // sequence, before any newline arrives.
                    withContext(Dispatchers.Default) {
                        StatsParser(2)
                    }
                }
                if (charRef.element.toChar() == '\n') {
                    if (
                        line.startsWith("\u001B]0;") &&
                        line.contains("\u0007")
                    ) {
                        // Keep only the text after the title sequence
                        val endIndex = line.lastIndexOf("\u0007") + 1
                        // For a buffer of ESC "]0;T" BEL "hi\n", BEL is at 5, so endIndex is 6 and
                        // "hi\n" remains.
                        val strippedText = ServerConsole.getOutputBuffer().substring(endIndex)
                        // The cast requires a SpannableStringBuilder here; any other type throws.
                        val spannable = ServerConsole.ansiToSpannable(strippedText) as android.text.SpannableStringBuilder
                        withContext(Dispatchers.Main) {
                            ConsoleAppender(spannable)
                        }
                        val html = android.text.Html.toHtml(spannable, 0)
                        ServerConsole.writeLog(html, context)
                    } else {
                        withContext(Dispatchers.Main) {
                            ConsoleTextEmitter(context, line).emit()
                        }
                    }
                    // The buffer is cleared only on newline, so a title without a following
                    // newline stays buffered.
                    ServerConsole.getOutputBuffer().delete(
                        0,
                        ServerConsole.getOutputBuffer().length
                    )
                }
                charRef.element = ServerConsole.getServerOutput().read()
            }
            ServerConsole.stopServer(context)
        }
    }
}
