/*
 * Runs the server as a foreground service. onStartCommand takes a partial wake lock and, on
 * Android 10 and later, a low-latency Wi-Fi lock. It then posts an ongoing notification on a
 * channel named by the package, empties current.log, points ServerConsole.binaryPath at the
 * bundled native library and launches ProcessOutputReader on an IO coroutine. onDestroy releases
 * the locks that onStartCommand took.
 */
package com.peltavik.pmmpplugins.server

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import app.fileutil.CompatApi
import app.console.ProcessOutputReader
import app.console.ServerConsole
import app.editor.ErrorLogConsumer
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.peltavik.pmmpplugins.Main
import com.peltavik.pmmpplugins.R

class ServerService : Service() {
    /**
     * Assigned only in onStartCommand, and onDestroy releases it without a check, so the service
     * must have received a start command before it is destroyed.
     */
    lateinit var wakeLock: PowerManager.WakeLock
    @JvmField
    var wifiLock: WifiManager.WifiLock? = null
    override fun onBind(intent: Intent): IBinder? = null
    override fun onDestroy() {
        // The isHeld check skips the release when the lock was never acquired or has already been
        // released.
        if (wifiLock != null && wifiLock!!.isHeld) wifiLock!!.release()
        wakeLock.release()
    }

    @SuppressLint("WakelockTimeout")
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // WIFI_MODE_FULL_LOW_LATENCY exists only from API 29, hence the version gate.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "preventWifiDisable")
        }
        if (wifiLock != null) {
            wifiLock!!.acquire()
        }
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off; it is acquired with no
        // timeout and held until onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app::nosleep")
        wakeLock.acquire()
        // Channels exist only from Android 8; the channel id is packageName, the same id the
        // builder below posts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = CompatApi.createNotificationChannel(
                packageName,
                getString(R.string.server)
            )
            channel.description = getString(R.string.server)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                CompatApi.setLockscreenVisibilityPublic(channel)
                CompatApi.enableChannelVibration(channel)
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, packageName)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle(
            getString(R.string.server) + " server is running.")
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setColor(getColor(R.color.colorAccent))
        builder.setColorized(true)
        val openAppIntent = Intent(applicationContext, Main::class.java)
        openAppIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val contentIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            openAppIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(contentIntent)
        // startForeground requires a nonzero notification id.
        startForeground(34234, builder.build())
        val appContext = applicationContext
        // Opening in private mode clears the log of the previous run
        appContext.openFileOutput("current.log", Context.MODE_PRIVATE).close()
        PreferenceManager.getDefaultSharedPreferences(appContext)
        // The server binary is loaded from the app's native library directory.
        ServerConsole.binaryPath =
            appContext.applicationInfo.nativeLibraryDir + "/libaltay.so"
        val exceptionHandler = ErrorLogConsumer(CoroutineExceptionHandler.Key, 2)
        CoroutineScope(
            Dispatchers.IO + exceptionHandler
        ).launch {
            ProcessOutputReader(appContext).run()
        }

        // If the system kills the service, it is not recreated unless new start intents are
        // pending.
        return Service.START_NOT_STICKY
    }
}
