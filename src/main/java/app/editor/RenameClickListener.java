package app.editor;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

import checks.NullChecks;
import dialog.ProgressDialog;

import java.io.File;
import java.util.ArrayList;

public final class RenameClickListener implements View.OnClickListener {

    public final File file;

    public final TextInputEditText nameField;

    public final ArrayList items;

    public final int position;

    public final ServerFilesFragment adapter;

    public final ProgressDialog dialog;

    public RenameClickListener(File file, TextInputEditText nameField, ArrayList items, int position, ServerFilesFragment adapter, ProgressDialog dialog) {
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
        file.renameTo(newFile);
        ((FileAdapter$ServerFile) items.get(position)).setPath(file.getParentFile() + "/" + nameField.getText());
        ServerFilesFragment fragment = adapter;
        FileAdapter localViewHolder = fragment.adapter;
        {
            // By this point the file on disk has already been renamed, so a null adapter stops
            // only the list updates.
            if (localViewHolder == null) {
                NullChecks.throwUninitialized("adapter");
                throw null;
            }
            // Removing the entry and adding a new one at the end moves the renamed file to the
            // bottom of the list.
            localViewHolder.files.remove(position);
            localViewHolder = fragment.adapter;
            if (fragment.adapter == null) {
                NullChecks.throwUninitialized("adapter");
                throw null;
            }
            int count = localViewHolder.files.size();
            localViewHolder.observable.notifyItemRangeRemoved(count, 1);
        }
        {
            localViewHolder = adapter.adapter;
            if (adapter.adapter == null) {
                NullChecks.throwUninitialized("adapter");
                throw null;
            }

            String path = newFile.getPath();
            NullChecks.checkNotNullValue(path, "getPath(...)");
            FileAdapter$ServerFile serverFile = new FileAdapter$ServerFile(false, path, null, false, false, 29, null);
            localViewHolder.files.add(serverFile);
            localViewHolder = adapter.adapter;
            if (localViewHolder == null) {
                NullChecks.throwUninitialized("adapter");
                throw null;
            }

            int newCount = localViewHolder.files.size();
            localViewHolder.observable.notifyItemRangeInserted(newCount, 1);
            // The dialog closes only after both list updates succeed.
            dialog.cancel();
        }

    }

}
