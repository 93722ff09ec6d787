package app.commands;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;

import checks.NullChecks;
import coroutines.Builders;
import coroutines.Schedulers;
import fileutil.FileCopier;
import fragments.BaseFragment;
import app.editor.ServerFilesFragment;
import app.editor.ZipServerFilesTask;
import snackbar.SnackbarMessage;
import support.StringConcat;
import text.DeferredAction;

import java.io.File;

/**
 * Dialog listener where kind decides both the action and how first and second are cast. Kind 0
 * asks for battery optimization exemption, 1 copies a backup, and anything else zips server files.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Object first;
    public final int kind;
    public final Object second;

    public DialogActionListener(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.first;
        Object obj2 = this.second;
        switch (this.kind) {
            case 0: {
                Context context = (Context) obj;
                BaseFragment fragment = (CommandFragment) obj2;
                try {
                    // This settings action needs a "package:" URI naming this app. A failure to
                    // start the activity only means the prompt is not shown.
                    fragment.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                            Uri.parse("package:" + context.getPackageName())));
                } catch (Exception e) {
                    // A failure to open the settings screen is ignored.
                }
                return;
            }
            case 1: {
                String path;
                // first is the base path, and the backup lives at path + "/backup".
                boolean exists = new File(StringConcat.appendAll(new StringBuilder(), path = (String) obj, "/backup")).exists();
                View view = (View) obj2;
                if (!exists) {
                    // The first run creates the backup directory. Both branches then copy the same
                    // folder into it and show the same snackbar.
                    new File(StringConcat.concat(path, "/backup")).mkdir();
                    FileCopier.copyDirectory(new File(StringConcat.concat(path, "/PocketMine-MP")), new File(StringConcat.concat(path, "/backup")));
                    NullChecks.checkNotNull(view);
                    int[] attrs = SnackbarMessage.ATTRS;
                    SnackbarMessage.make(view, view.getResources().getText(2131951655), 3000).show();
                } else {
                    FileCopier.copyDirectory(new File(StringConcat.concat(path, "/PocketMine-MP")), new File(StringConcat.concat(path, "/backup")));
                    NullChecks.checkNotNull(view);
                    int[] attrs = SnackbarMessage.ATTRS;
                    SnackbarMessage.make(view, view.getResources().getText(2131951655), 3000).show();
                }
                return;
            }
            default: {
                AppCompatEditText editText = (AppCompatEditText) obj2;
                // The edit text is read when the button is clicked, and that string is passed to
                // the zip task.
                String valueOf = String.valueOf(editText.getText());
                ServerFilesFragment serverFilesFragment = (ServerFilesFragment) obj;
                DeferredAction action = new DeferredAction(serverFilesFragment, 1, editText);
                // Launched in the activity's lifecycle scope on io, so the task outlives the
                // fragment's own lifecycle.
                Builders.launch(LifecycleOwnerKt.getLifecycleScope(serverFilesFragment.requireActivity()), Schedulers.io, new ZipServerFilesTask(serverFilesFragment, valueOf, action, null), 2);
                return;
            }
        }
    }
}
