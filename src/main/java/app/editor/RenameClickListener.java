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

    public final ServerFilesFragment adapter;

    public final AlertDialog dialog;

    public RenameClickListener(File file, TextInputEditText nameField, ArrayList items, int position, ServerFilesFragment adapter, AlertDialog dialog) {
        this.file = file;
        this.nameField = nameField;
        this.items = items;
        this.position = position;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The new name is taken from the field as typed and placed in the same parent directory.
        File newFile = new File(file.getParentFile() + "/" + nameField.getText());
        // A failed rename changes nothing, and the dialog stays open for another name.
        if (!file.renameTo(newFile)) {
            return;
        }
        ((ServerFile) items.get(position)).setPath(file.getParentFile() + "/" + nameField.getText());
        ServerFilesFragment fragment = adapter;
        FileAdapter localViewHolder = fragment.adapter;
        {
            // By this point the file on disk has already been renamed, so a null adapter stops
            // only the list updates.
            if (localViewHolder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // Removing the entry and adding a new one at the end moves the renamed file to the
            // bottom of the list.
            localViewHolder.files.remove(position);
            localViewHolder = fragment.adapter;
            if (fragment.adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            localViewHolder.notifyItemRangeRemoved(position, 1);
        }
        {
            localViewHolder = adapter.adapter;
            if (adapter.adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            String path = newFile.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            ServerFile serverFile = new ServerFile(false, path, new File(path), false, false);
            localViewHolder.files.add(serverFile);
            localViewHolder = adapter.adapter;
            if (localViewHolder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            int newCount = localViewHolder.files.size();
            localViewHolder.notifyItemRangeInserted(newCount - 1, 1);
            // The dialog closes only after both list updates succeed.
            dialog.cancel();
        }

    }

}
