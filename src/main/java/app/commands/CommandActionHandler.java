/*
 * Handles the two actions on a saved console command and the result of the overlay-permission
 * screen. handleCommand either sends the command's text to the server console or deletes the
 * command. Deleting launches a delete coroutine on the fragment's lifecycle scope and also drops
 * the command from the fragment's adapter list at once. onActivityResult opens an OverlayWindow
 * when drawing over other apps is allowed, and otherwise shows a short snackbar on the fragment's
 * root view.
 */
package app.commands;

import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;
import app.console.ServerConsole;
import kotlinx.coroutines.BuildersKt;
import app.db.Command;
import overlay.OverlayWindow;
import com.google.android.material.snackbar.Snackbar;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class CommandActionHandler implements ActivityResultCallback<ActivityResult> {
    public final ConsoleFragment fragment;

    public CommandActionHandler(ConsoleFragment fragment) {
        this.fragment = fragment;
    }

    public void handleCommand(Command command, boolean delete) {
        Intrinsics.checkNotNullParameter(command, "command");
        if (delete) {
            ConsoleFragment fragment = this.fragment;
            fragment.getClass();
            // launch returns without waiting, so the list below is updated while the stored
            // command is still being deleted; the coroutine is cancelled with the fragment's
            // lifecycle.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeleteCommandCoroutineKt.deleteCommandCoroutine(fragment, command, continuation));
            CommandListAdapter adapter = fragment.adapter;
            adapter.getClass();
            // remove matches by equals, so an absent command leaves the list unchanged.
            // notifyDataSetChanged redraws the whole list.
            adapter.commands.remove(command);
            adapter.notifyDataSetChanged();
            return;
        }
        ServerConsole.sendCommand(command.text);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ConsoleFragment fragment = this.fragment;
        // The result code is not read; the overlay permission is checked directly, so leaving the
        // settings screen without granting it ends in the snackbar branch.
        if (Settings.canDrawOverlays(fragment.requireActivity())) {
            new OverlayWindow(fragment.requireContext()).show();
            return;
        }
        View view = fragment.root;
        if (view != null) {
            // root must already be set. Otherwise an uninitialized-property error is thrown.
            Snackbar.make(view.getRootView(), "Permission denied", 2000).show();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
    }
}
