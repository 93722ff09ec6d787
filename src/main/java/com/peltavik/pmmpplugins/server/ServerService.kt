package com.peltavik.pmmpplugins.server

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import channels.ChannelSettings
import app.fileutil.CompatApi
import app.console.ProcessOutputReader
import app.console.ServerConsole
import contexts.ContextUtils
import app.editor.ErrorLogConsumer
import notification.NotificationBuilder
import prefs.AppPreferences
import setup.ChannelPreparer
import tasks.Coroutines
import tasks.DispatcherProvider
import tasks.ExceptionHandlers

import com.peltavik.pmmpplugins.Main
import com.peltavik.pmmpplugins.R

class ServerService : Service() {
    lateinit var wakeLock: PowerManager.WakeLock
    @JvmField
    var wifiLock: WifiManager.WifiLock? = null
    override fun onBind(intent: Intent): IBinder? = null
    override fun onDestroy() {
        // WifiLock.release throws when the lock is not held, so only a lock that was created and
        // acquired is released.
        if (wifiLock != null && wifiLock!!.isHeld) wifiLock!!.release()
        wakeLock.release()
    }

    @SuppressLint("WakelockTimeout")
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        // WIFI_MODE_FULL_LOW_LATENCY needs API 29. Below that, wifiLock stays null and no Wi-Fi
        // lock is taken.
        if (Build.VERSION.SDK_INT >= 29) {
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "preventWifiDisable")
        }
        if (wifiLock != null) {
            wifiLock!!.acquire()
        }
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app::nosleep")
        // Acquired with no timeout and released only in onDestroy, so the CPU stays awake for as
        // long as the service runs.
        wakeLock.acquire()
        // Channels exist from API 26, and the channel must be registered before startForeground
        // posts a notification on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelPreparer.prepare()
            val channel = CompatApi.createNotificationChannel(
                packageName,
                getString(R.string.server)
            )
            channel.description = getString(R.string.server)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ChannelSettings.configure(channel)
                CompatApi.setLockscreenVisibilityPublic(channel)
                CompatApi.enableChannelVibration(channel)
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val builderx = NotificationBuilder(this, packageName)
        builderx.notification.icon = R.mipmap.ic_launcher
        builderx.contentTitle =
            NotificationBuilder.limitCharSequenceLength(getString(R.string.server) + " server is running.")
        builderx.priority = 0
        builderx.color = getColor(R.color.colorAccent)
        builderx.colorized = true
        builderx.colorizedSet = true
        val startServerIntent = Intent(applicationContext, Main::class.java)
        startServerIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 or later.
        val pStartServer = PendingIntent.getActivity(
            applicationContext,
            0,
            startServerIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        builderx.contentIntent = pStartServer
        builderx.setFlag(128, false)
        startForeground(34234, builderx.build())
        val appContext = applicationContext
        // Opening in private mode clears the log of the previous run
        appContext.openFileOutput("current.log", 0)
        appContext.getSharedPreferences(AppPreferences.sharedPreferencesName(appContext), 0)
        ServerConsole.binaryPath =
            appContext.applicationInfo.nativeLibraryDir + "/libaltay.so"
        val exceptionHandler = ErrorLogConsumer(ExceptionHandlers.key, 2)
        Coroutines.launch(
            Coroutines.createScope(ContextUtils.combine(DispatcherProvider.background, exceptionHandler)),
            null,
            ProcessOutputReader(appContext, null),
            3
        )

        // If the system kills the process, the service is not recreated until it is started again.
        return Service.START_NOT_STICKY
    }
}
