package app.commands;

import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import checks.NullChecks;
import app.console.ServerConsole;
import coroutines.Builders;
import data.Command;
import overlay.OverlayWindow;
import snackbar.SnackbarMessage;
import support.ActivityResultValue;
import support.ResultCallback;
import text.RegexPattern;

public final class CommandActionHandler implements ResultCallback {
    public final CommandFragment fragment;

    public CommandActionHandler(CommandFragment commandFragment) {
        this.fragment = commandFragment;
    }

    /**
     * With delete true, the command is removed in the background and from the visible list at
     * once. Otherwise its text is sent to the server console.
     */
    public void handleCommand(Command command, boolean delete) {
        NullChecks.checkParameter(command, "command");
        if (delete) {
            CommandFragment commandFragment = this.fragment;
            commandFragment.getClass();
            Builders.launch(LifecycleOwnerKt.getLifecycleScope(commandFragment), null, new DeleteCommandCoroutine(commandFragment, command, null), 3);
            CommandListAdapter commandListAdapter = commandFragment.adapter;
            commandListAdapter.getClass();
            // remove matches by equals, so an absent command leaves the list unchanged.
            // notifyChanged redraws the whole list.
            commandListAdapter.commands.remove(command);
            commandListAdapter.observers.notifyChanged();
            return;
        }
        RegexPattern pattern = ServerConsole.ansiCodePattern;
        ServerConsole.sendCommand(command.text);
    }

    @Override
    public void onResult(Object obj) {
        ActivityResultValue result = (ActivityResultValue) obj;
        CommandFragment commandFragment = this.fragment;
        // The result content is ignored. Only whether overlay drawing is now allowed decides
        // between showing the window and a snackbar.
        if (Settings.canDrawOverlays(commandFragment.requireActivity())) {
            new OverlayWindow(commandFragment.requireContext()).show();
            return;
        }
        View view = commandFragment.rootLayout;
        if (view != null) {
            // rootLayout must already be set. Otherwise an uninitialized-property error is thrown.
            SnackbarMessage.make(view.getRootView(), "Permission denied", 2000).show();
        } else {
            NullChecks.throwUninitialized("vie");
            throw null;
        }
    }
}
