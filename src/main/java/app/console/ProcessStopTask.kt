/*
 * Stops the server process, then restores the control-panel UI and clears the console log. On
 * Android O and newer it first waits on the process through CompatApi before calling stopProcess;
 * older versions wait three seconds and stop only a process that is still running.
 */
package app.console

import android.os.Build
import android.os.Handler
import android.os.Looper
import app.fileutil.CompatApi
import com.peltavik.pmmpplugins.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

class ProcessStopTask(
    private val context: android.content.Context
) {
    suspend fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val process = ServerConsole.serverProcess
            process?.let {
                CompatApi.waitForProcess(
                    it,
                    TimeUnit.MILLISECONDS
                )
            }
            // stopProcess kills a process still alive after the wait and closes its streams; the
            // status update and log clearing follow either way.
            ServerConsole.stopProcess()
        } else {
            // delay suspends for 3000 ms without blocking the thread, giving the process time to
            // exit on its own.
            delay(3000)
            if (ServerConsole.isServerRunning()) {
                ServerConsole.stopProcess()
            }
        }

        ServerConsole.hideCallback?.run {
            // When snap is 0, the panel background is changed directly; any other value posts a
            // button update to the main thread's queue.
            when (snap) {
                0 -> {
                    serverManagement.binding?.run {
                        editorPanel?.setBackgroundResource(
                            R.drawable.controlpanel
                        )
                    }
                }
                else -> {
                    Handler(
                        Looper.getMainLooper()
                    ).post(
                        ButtonUpdateRunnable(serverManagement, 1)
                    )
                }
            }
        }

        ServerConsole.clearLog(context)
    }
}
