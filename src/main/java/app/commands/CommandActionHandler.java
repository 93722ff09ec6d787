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
import kotlin.text.Regex;

public final class CommandActionHandler implements ActivityResultCallback<ActivityResult> {
    public final ConsoleFragment fragment;

    public CommandActionHandler(ConsoleFragment commandFragment) {
        this.fragment = commandFragment;
    }

    /**
     * With delete true, the command is removed in the background and from the visible list at
     * once. Otherwise its text is sent to the server console.
     */
    public void handleCommand(Command command, boolean delete) {
        Intrinsics.checkNotNullParameter(command, "command");
        if (delete) {
            ConsoleFragment commandFragment = this.fragment;
            commandFragment.getClass();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(commandFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeleteCommandCoroutineKt.deleteCommandCoroutine(commandFragment, command, continuation));
            CommandListAdapter commandListAdapter = commandFragment.adapter;
            commandListAdapter.getClass();
            // remove matches by equals, so an absent command leaves the list unchanged.
            // notifyDataSetChanged redraws the whole list.
            commandListAdapter.commands.remove(command);
            commandListAdapter.notifyDataSetChanged();
            return;
        }
        Regex pattern = ServerConsole.ansiCodePattern;
        ServerConsole.sendCommand(command.text);
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        ActivityResult result = (ActivityResult) obj;
        ConsoleFragment commandFragment = this.fragment;
        // The result content is ignored. Only whether overlay drawing is now allowed decides
        // between showing the window and a snackbar.
        if (Settings.canDrawOverlays(commandFragment.requireActivity())) {
            new OverlayWindow(commandFragment.requireContext()).show();
            return;
        }
        View view = commandFragment.root;
        if (view != null) {
            // root must already be set. Otherwise an uninitialized-property error is thrown.
            Snackbar.make(view.getRootView(), "Permission denied", 2000).show();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
    }
}
