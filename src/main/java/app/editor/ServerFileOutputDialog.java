package app.editor;

import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

import e3.ResultKt;
import F3.MaterialAlertDialogBuilder;
import H5.CoroutineScope;
import i.AlertController;
import n5.Unit;
import q5.Continuation;
import s5.SuspendLambda;
import t0.Strings;
import y5.Function2;
import z5.Intrinsics;

/**
 * Coroutine body that shows a dialog titled with the server file's name, with the given text as
 * its message.
 */
public final class ServerFileOutputDialog extends SuspendLambda implements Function2 {
    public final String title;
    public final EditorFragment owner;

    /**
     * The title argument becomes the dialog's message, not its title.
     */
    public ServerFileOutputDialog(EditorFragment editorFragment, String title, Continuation continuation) {
        super(2, continuation);
        this.owner = editorFragment;
        this.title = title;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServerFileOutputDialog(this.owner, this.title, continuation);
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
        FileAdapter$ServerFile serverFile = fragment.serverFile;
        // serverFile must be set before launch. Otherwise the lateinit exception ends the
        // coroutine and no dialog appears.
        if (serverFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverFile");
            throw null;
        }
        // For a file named test.php, the heading reads "Output of test.php".
        String heading = Strings.concat("Output of ", serverFile.getFileInstance().getName());
        AlertController.AlertParams params = (AlertController.AlertParams) builder.P;
        params.mTitle = heading;
        params.mMessage = this.title;
        // The Close button has no listener and only dismisses the dialog.
        builder.setPositiveButton("Close", null);
        builder.show();
        return Unit.INSTANCE;
    }
}
