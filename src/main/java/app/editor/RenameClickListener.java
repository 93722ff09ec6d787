/*
 * Handles the confirm click of a rename dialog. It renames the file on disk to the text in
 * nameField, keeping the same parent folder, and then updates the fragment's adapter to match. The
 * adapter entry at position is removed, and a new ServerFile for the renamed path is appended at
 * the end, so the renamed item moves to the bottom of the list. The dialog is closed only after a
 * successful rename.
 */
package app.editor;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

public final class RenameClickListener implements View.OnClickListener {

    public final File file;

    public final TextInputEditText nameField;

    public final ArrayList items;

    public final int position;

    public final ServerFilesFragment fragment;

    public final AlertDialog dialog;

    public RenameClickListener(File file, TextInputEditText nameField, ArrayList items, int position, ServerFilesFragment fragment, AlertDialog dialog) {
        this.file = file;
        this.nameField = nameField;
        this.items = items;
        this.position = position;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        File newFile = new File(file.getParentFile() + "/" + nameField.getText());
        // A failed rename changes nothing, and the dialog stays open for another name.
        if (!file.renameTo(newFile)) {
            return;
        }
        ((ServerFile) items.get(position)).setPath(file.getParentFile() + "/" + nameField.getText());
        FileAdapter fileAdapter = fragment.adapter;
        {
            if (fileAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            fileAdapter.files.remove(position);
            fileAdapter = fragment.adapter;
            if (fragment.adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // The removal is reported as a one-item range at position, before the new entry is
            // appended.
            fileAdapter.notifyItemRangeRemoved(position, 1);
        }
        {
            fileAdapter = fragment.adapter;
            if (fragment.adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            String path = newFile.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            ServerFile serverFile = new ServerFile(false, path, new File(path), false, false);
            fileAdapter.files.add(serverFile);
            fileAdapter = fragment.adapter;
            if (fileAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // After the append the new entry is last, so its index is size minus one: with 5 files
            // after adding, index 4 is reported as inserted.
            int newCount = fileAdapter.files.size();
            fileAdapter.notifyItemRangeInserted(newCount - 1, 1);
            dialog.cancel();
        }

    }

}
