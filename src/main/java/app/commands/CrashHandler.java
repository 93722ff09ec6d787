package app.commands;

import android.app.Activity;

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
        F3.b_2 builder = new F3.b_2(activity);
        i.d_2 dialogParams = (i.d_2) builder.z;
        dialogParams.d = "Error";
        dialogParams.f = t0.a_2.r("An error occured with the following crash: <\n\n\n", e.getMessage(), ".\n\n\n Please report this error on our Discord server or send us an email.");
        // No dialog is shown once the activity is destroyed, so the exception then passes without
        // any visible report.
        if (!activity.isDestroyed()) {
            builder.h().show();
        }
    }

    public CrashHandler(Main main) {
        this.main = main;
    }
}
