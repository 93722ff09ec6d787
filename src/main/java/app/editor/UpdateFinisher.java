/*
 * Coroutine body whose fields carry all that the final step needs, and create copies them into
 * each new instance. Version data goes to the activity's private preferences, with the code under
 * current_version and the name under current_version_pmmp.
 */
package app.editor;

import android.content.Context;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Last step of an update run: it dismisses the progress dialog, stores the installed version
 * unless this was a plugin download, then reports success.
 */
public final class UpdateFinisher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppCompatActivity activity;
    public final UpdateCallback callback;
    public final AlertDialog dialog;
    /**
     * True for plugin downloads, which leave both stored version keys untouched.
     */
    public final boolean isPlugin;
    public final String versionName;
    public final int versionCode;

    public UpdateFinisher(AlertDialog dialog, boolean isPlugin, int versionCode, AppCompatActivity activity, String versionName, UpdateCallback callback, Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.isPlugin = isPlugin;
        this.versionCode = versionCode;
        this.activity = activity;
        this.versionName = versionName;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateFinisher(this.dialog, this.isPlugin, this.versionCode, this.activity, this.versionName, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateFinisher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        ResultKt.throwOnFailure(_result);
        // The dialog is dismissed before the callback runs.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Remember the installed server version unless this was a plugin download
        if (!isPlugin) {
            // getPreferences uses a file private to this activity, so other activities do not read
            // these keys through their own getPreferences.
            activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("current_version", versionCode).apply();
            // A null name stores only the code, so a name saved by an earlier run stays as it was.
            if (versionName != null) {
                // Each key goes through its own edit and apply, and both writes reach disk
                // asynchronously without blocking this step.
                activity.getPreferences(Context.MODE_PRIVATE).edit().putString("current_version_pmmp", versionName).apply();
            }
        }
        // onSuccess runs in both cases, including plugin downloads.
        this.callback.onSuccess();
        return Unit.INSTANCE;
    }
}
