/*
 * Dialog button handler whose kind picks one of three actions and decides how first and second are
 * cast. Kind 0 opens the system request to ignore battery optimizations for this app. Kind 1
 * copies the server's worlds folder into a backup folder. Any other kind zips server files from a
 * ServerFilesFragment in the background. Passing objects of the wrong types for a kind fails with
 * ClassCastException on click.
 */
package app.commands;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.Uncheck;
import androidx.fragment.app.Fragment;
import app.editor.ServerFilesFragment;
import app.editor.ZipServerFilesTask;
import com.google.android.material.snackbar.Snackbar;
import text.DeferredAction;

import java.io.File;
import com.peltavik.pmmpplugins.R;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Object first;
    public final int kind;
    public final Object second;

    public DialogActionListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0: {
                Context context = (Context) first;
                Fragment fragment = (ConsoleFragment) second;
                try {
                    // The package: URI names this app, so the request applies to it; startActivity
                    // throws ActivityNotFoundException when no activity handles the action, which
                    // the catch absorbs.
                    fragment.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                            Uri.parse("package:" + context.getPackageName())));
                } catch (Exception e) {
                    // A failure to open the settings screen is ignored.
                }
                return;
            }
            case 1: {
                String path;
                // first is the base path: the world folder path + "/BetterAltay/worlds" is copied to path + "/backup".
                boolean exists = new File((path = (String) first) + "/backup").exists();
                View view = (View) second;
                if (!exists) {
                    new File(path + "/backup").mkdir();
                    // The copy runs on the thread that calls onClick, and Uncheck rethrows an
                    // IOException as UncheckedIOException. copyDirectory overwrites same-named
                    // files in backup and leaves extra files there.
                    Uncheck.accept(FileUtils::copyDirectory, new File(path + "/BetterAltay/worlds"), new File(path + "/backup"));
                    Intrinsics.checkNotNull(view);
                    Snackbar.make(view, view.getResources().getText(R.string.backup_done), 3000).show();
                } else {
                    Uncheck.accept(FileUtils::copyDirectory, new File(path + "/BetterAltay/worlds"), new File(path + "/backup"));
                    Intrinsics.checkNotNull(view);
                    Snackbar.make(view, view.getResources().getText(R.string.backup_done), 3000).show();
                }
                return;
            }
            default: {
                // The edit text's current content becomes the base name; e.g. typing myserver
                // passes "myserver".
                AppCompatEditText editText = (AppCompatEditText) second;
                String baseName = String.valueOf(editText.getText());
                ServerFilesFragment serverFilesFragment = (ServerFilesFragment) first;
                DeferredAction action = new DeferredAction(serverFilesFragment, 1, editText);
                // The job runs on the IO dispatcher in the activity's lifecycle scope, so it keeps
                // running if only the fragment is destroyed, until the activity is.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(serverFilesFragment.requireActivity()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ZipServerFilesTask(serverFilesFragment, baseName, action));
                return;
            }
        }
    }
}
