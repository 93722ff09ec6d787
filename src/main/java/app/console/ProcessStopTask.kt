package app.console

import android.os.Build
import android.os.Handler
import android.os.Looper
import app.fileutil.CompatApi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

class ProcessStopTask(
    private val context: android.content.Context
) {
    suspend fun run() {
        // API 26+ waits through CompatApi; older versions wait a fixed 3000 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            val process = ServerConsole.getServerProcess()
            val stopped = process?.let {
                CompatApi.waitForProcess(
                    it,
                    TimeUnit.MILLISECONDS
                )
            }
            // A process that exited in time returns here and skips the status update and log
            // clearing. A null process falls through.
            if (stopped == true) {
                return
            }
            ServerConsole.stopProcess()
        } else {
            delay(3000)
            if (ServerConsole.isProcessStopped()) {
                ServerConsole.stopProcess()
            }
        }

        // Variant 0 updates the binding directly; other variants post the update to the main
        // looper.
        ServerConsole.hideCallback?.run {
            when (variant) {
                0 -> {
                    serverManagement.binding?.run {
                        (statusView as? android.view.View)?.setBackgroundResource(
                            2131231047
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
