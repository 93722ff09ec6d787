package text;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.editor.ServerFilesFragment;

import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import java.io.File;

/**
 * What follows a zip of the selection, on the main thread (CleanupCoroutine): the new
 * "<name>.zip" joins the list and the selection ends.
 */
public final class DeferredAction {
    public final ServerFilesFragment fragment;
    public final int kind;
    public final AppCompatEditText nameInput;

    public DeferredAction(ServerFilesFragment fragment, int kind, AppCompatEditText nameInput) {
        this.fragment = fragment;
        this.kind = kind;
        this.nameInput = nameInput;
    }

    public final void clean() {
        String path = fragment.serverFile.getPath() + "/" + nameInput.getText() + ".zip";
        fragment.adapter.files.add(new ServerFile(false, path, new File(path), false, false));
        fragment.adapter.notifyItemInserted(fragment.adapter.files.size() - 1);
        fragment.clearSelection();
        if (fragment.binding != null) {
            fragment.binding.loadingView.setVisibility(View.GONE);
        }
    }
}
