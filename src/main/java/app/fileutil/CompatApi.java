/*
 * Static wrappers that each forward to one platform or NIO call. They cover notification channel
 * setup, receiver registration, starting a foreground service, configuration and StrictMode
 * tweaks, WebView settings, process control and POSIX permission changes. Each method passes its
 * arguments through unchanged, and the class holds no state.
 */
package app.fileutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.webkit.WebSettings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class CompatApi {

  public static NotificationChannel createNotificationChannel(String id, String name) {
    // The channel is created at default importance; lock-screen visibility and vibration are set
    // by separate helpers below.
    return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Duration defaultInterval() {
        // Returns a fixed 30-minute period on every call.
        return Duration.ofMinutes(30);
    }

    public static void setLockscreenVisibilityPublic(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Only senders holding the named permission can deliver broadcasts to this receiver, and
        // the null handler makes callbacks run on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static void setColorModeCompat(Configuration conf, int colorMode) {
        conf.colorMode = colorMode;
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }

    public static void touchPath(Object path) {
        Path p = (Path) path;
    }

    public static void destroyProcessForcibly(Process process) {
        process.destroyForcibly();
    }

    public static void setPosixPermissions(Path path, Set permissions) throws IOException {
        Files.setPosixFilePermissions(path, permissions);
    }

    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static boolean waitForProcess(Process process, TimeUnit unit) {
        try {
            // Waits at most 3000 of the given unit, so TimeUnit.MILLISECONDS means three seconds;
            // returns false if the process is still running by then.
            return process.waitFor(3000L, unit);
        } catch (Throwable undeclaredThrowable) {
            // Any throwable, including the checked InterruptedException, leaves unchanged and
            // unwrapped.
            throw rethrow(undeclaredThrowable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast to T lets a checked exception escape without a throws clause; the
        // method never returns normally.
        throw (T) th;
    }
}
