package app.editor;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.peltavik.pmmpplugins.Main;

import H5.BuildersKt;
import n3.PreferenceManager;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    // 0: check for updates now, otherwise: turn update checks off
    public final int kind;
    public final Main owner;

    public UpdateDialogClickListener(Main owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                Main main = this.owner;
                // Both of UpdateChecker's callbacks do nothing, so failures of this check only
                // show up as the handler's toast.
                UpdateChecker updateChecker = new UpdateChecker();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(main), new UpdateErrorHandler(main, updateChecker), new VersionChecker("https://api.github.com/repos/example-owner/example-repo/releases?per_page=1", true, updateChecker, main, null), 2);
                return;
            default:
                Context context = this.owner;
                // Writes to the app's default shared preferences file, so update checks are turned
                // off for every reader of that file, not just this screen.
                context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit().putBoolean("check_updates", false).apply();
                return;
        }
    }
}
