/*
 * Coroutine body that writes one progress value into a progress dialog: the bar, a percent label
 * and a count out of 100. A null dialog skips everything, and a dialog lacking any of the three
 * views skips just that view. Each run works on its own instance, which holds the dialog and the
 * value.
 */
package app.editor;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.peltavik.pmmpplugins.R;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlertDialog dialog;
    /**
     * Read against a scale of 100: for 42 the bar is set to 42 and the labels read "42 %" and
     * "42/100".
     */
    public final int progress;

    public ProgressUpdater(AlertDialog dialog, int progress, Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the dialog and value into the new instance, since each run of a suspend lambda
        // works on a fresh object.
        return new ProgressUpdater(this.dialog, this.progress, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        ResultKt.throwOnFailure(_result);
        AlertDialog progressDialog = this.dialog;
        if (progressDialog != null) {
            LinearProgressIndicator progressBar = progressDialog.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
        if (progressDialog != null) {
            MaterialTextView progressText = progressDialog.findViewById(R.id.progress_text);
            if (progressText != null) {
                progressText.setText(progress + " %");
            }
        }
        if (progressDialog != null) {
            MaterialTextView progressOfText = progressDialog.findViewById(R.id.progress_of_text);
            if (progressOfText != null) {
                progressOfText.setText(progress + "/100");
            }
        }
        return Unit.INSTANCE;
    }
}
