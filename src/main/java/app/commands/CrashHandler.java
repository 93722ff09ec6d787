package app.commands;

import android.app.Activity;
import android.os.Looper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.peltavik.pmmpplugins.Main;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an error dialog naming the exception message for an uncaught exception on a thread other than
 * the main one; one on the main thread goes on to the handler that was in place before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Main main;
    /** The handler in place before this one, which ends the app. */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Intrinsics.checkNotNull(e);
        Activity activity = this.main;
        Intrinsics.checkNotNullParameter(activity, "activity");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle("Error");
        builder.setMessage("An error occured with the following crash: <\n\n\n" + e.getMessage() + ".\n\n\n Please report this error on our Discord server or send us an email.");
        // The main looper is dead after an exception on the main thread, so no dialog could show: the
        // previous handler ends the app instead.
        if (t == Looper.getMainLooper().getThread() && previous != null) {
            previous.uncaughtException(t, e);
            return;
        }
        // No dialog is shown once the activity is destroyed, so the exception then passes without
        // any visible report. The dialog is made and shown on the main thread.
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(() -> builder.create().show());
        }
    }

    public CrashHandler(Main main) {
        this.main = main;
    }
}
