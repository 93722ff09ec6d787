/*
 * Handles the two buttons of the update prompt on the Main activity. Kind 0 starts a
 * VersionChecker against the GitHub releases API in the activity's lifecycle scope. Any other kind
 * stores check_updates as false in the default shared preferences.
 */
package app.editor;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.peltavik.pmmpplugins.Main;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.preference.PreferenceManager;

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
                UpdateChecker updateChecker = new UpdateChecker();
                // The handler comes from the activity-first constructor, so an uncaught failure
                // shows up as a toast; UpdateChecker's onSuccess and onFailure have empty bodies.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(main), new UpdateErrorHandler(main, updateChecker), CoroutineStart.DEFAULT, (scope, continuation) -> new VersionChecker("https://api.github.com/repos/example-owner/example-repo/releases?per_page=1", true, updateChecker, main).execute(continuation));
                return;
            default:
                PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putBoolean("check_updates", false).apply();
                return;
        }
    }
}
