package app.commands;

import android.app.Activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.peltavik.pmmpplugins.Main;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an error dialog naming the exception message for any uncaught exception on the thread it
 * is installed on.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Main main;

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        int state = Main.state;
        Intrinsics.checkNotNull(e);
        Activity activity = this.main;
        Intrinsics.checkNotNullParameter(activity, "activity");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle("Error");
        builder.setMessage("An error occured with the following crash: <\n\n\n" + e.getMessage() + ".\n\n\n Please report this error on our Discord server or send us an email.");
        // No dialog is shown once the activity is destroyed, so the exception then passes without
        // any visible report.
        if (!activity.isDestroyed()) {
            builder.create().show();
        }
    }

    public CrashHandler(Main main) {
        this.main = main;
    }
}
