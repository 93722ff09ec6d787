/*
 * Coroutine body that shows text output for the editor's current server file in a dialog titled
 * with that file's name, with a single Close button. The fragment has to be attached, since
 * requireContext throws otherwise, and its serverFile has to be set.
 */
package app.editor;

import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ServerFileOutputDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String output;
    public final EditorFragment owner;

    public ServerFileOutputDialog(EditorFragment owner, String output, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.output = output;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServerFileOutputDialog(this.owner, this.output, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerFileOutputDialog) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        ResultKt.throwOnFailure(_result);
        EditorFragment fragment = this.owner;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
        ServerFile serverFile = fragment.serverFile;
        // An unset serverFile ends in UninitializedPropertyAccessException before any dialog is
        // shown.
        if (serverFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverFile");
            throw null;
        }
        // For a file named start.php the title reads "Output of start.php".
        String heading = "Output of " + serverFile.getFileInstance().getName();
        builder.setTitle(heading);
        builder.setMessage(this.output);
        // A null listener still lets the button close the dialog, because AlertDialog buttons
        // dismiss it by default.
        builder.setPositiveButton("Close", null);
        builder.show();
        return Unit.INSTANCE;
    }
}
