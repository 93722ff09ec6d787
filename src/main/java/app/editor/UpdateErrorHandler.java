/*
 * Coroutine exception handler, placed in a launch's context, that reports an uncaught failure in
 * one of two ways chosen by the constructor used. With a callback and a progress dialog, it calls
 * onFailure and then dismisses the dialog. With an activity and a callback, it toasts the
 * exception text and then calls onFailure.
 */
package app.editor;

import android.widget.Toast;

import kotlinx.coroutines.CoroutineExceptionHandler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class UpdateErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // 0: dismiss the progress dialog, otherwise: show the error as a toast
    public final int kind;
    public final UpdateCallback callback;
    /**
     * Holds an AlertDialog for kind 0 and an AppCompatActivity for any other kind; handleException
     * casts it according to kind.
     */
    public final Object target;

    public UpdateErrorHandler(UpdateCallback callback, AlertDialog target) {
        // Registering under CoroutineExceptionHandler.Key is what lets coroutines find this
        // element as their handler.
        super(CoroutineExceptionHandler.Key);
        this.kind = 0;
        this.callback = callback;
        this.target = target;
    }

    public UpdateErrorHandler(AppCompatActivity target, UpdateCallback callback) {
        super(CoroutineExceptionHandler.Key);
        this.kind = 1;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        switch (this.kind) {
            case 0:
                this.callback.onFailure();
                AlertDialog progressDialog = (AlertDialog) this.target;
                // A null dialog still gets its onFailure call, which has already run above.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    return;
                }
                return;
            default:
                // toString gives the exception's class name followed by its message, when there is
                // one.
                String message = exception.toString();
                Toast.makeText((AppCompatActivity) this.target, message, Toast.LENGTH_LONG).show();
                this.callback.onFailure();
                return;
        }
    }
}
