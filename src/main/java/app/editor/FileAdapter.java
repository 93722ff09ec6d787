/*
 * Shows a list of ServerFile entries in a RecyclerView. onCreateViewHolder inflates one of two
 * item layouts according to SharedState.gridLayout. onBindViewHolder fills in the name, a size
 * line and an icon from the wrapped File, then draws the entry's selection state. The adapter
 * keeps no selection logic of its own: FileViewHolder and FileLongClickListener flip ServerFile's
 * selected flag, rebind the changed position and call the listener kept here. The files list is
 * held by reference, so code that changes it has to notify the adapter.
 */
package app.editor;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import java.io.File;
import java.util.ArrayList;

import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.internal.Intrinsics;
import org.apache.commons.io.FileUtils;

public final class FileAdapter extends RecyclerView.Adapter {
    /**
     * Backing list: position n in the RecyclerView is index n here, and getItemCount reports its
     * size.
     */
    public final ArrayList<ServerFile> files;

    /**
     * When null, long presses do nothing and checkbox toggles notify no one.
     */
    public FileSelectionListener listener;

    public FileAdapter(ArrayList<ServerFile> files) {
        this.files = files;
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FileViewHolder.
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        File fileInstance = this.files.get(position).getFileInstance();
        String name = fileInstance.getName();
        fileViewHolder.nameView.setText(name);
        boolean directory = fileInstance.isDirectory();
        AppCompatImageView iconView = fileViewHolder.iconView;
        TextView sizeView = fileViewHolder.sizeView;
        View itemView = fileViewHolder.itemView;
        // Folders show their child count, so a folder with 3 children reads "3 elements"; plain
        // files show their size instead.
        if (directory) {
            // The size and icon views come from findViewById, so a layout without them leaves
            // these fields null and the step is skipped.
            if (sizeView != null) {
                String[] children = fileInstance.list();
                sizeView.setText(String.valueOf(children != null ? Integer.valueOf(children.length) : null) + " elements");
            }
            if (iconView != null) {
                Resources resources = itemView.getResources();
                iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_folder, null));
            }
        } else {
            if (sizeView != null) {
                // Plain files show their length in bytes, formatted by byteCountToDisplaySize.
                sizeView.setText(FileUtils.byteCountToDisplaySize(fileInstance.length()));
            }
            if (iconView != null) {
                Resources resources = itemView.getResources();
                iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_file, null));
            }
        }
        // Selection is shown as a background colour or as a checkbox, depending on the layout
        if (SharedState.gridLayout) {
            // Both branches set a colour because a recycled holder would otherwise keep the grey
            // of the entry it showed before.
            if (this.files.get(position).isSelected()) {
                itemView.setBackgroundColor(Color.LTGRAY);
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            MaterialCheckBox checkBox = fileViewHolder.checkBox;
            if (checkBox != null) {
                // This runs on every bind so that a recycled checkbox never carries another
                // entry's state.
                checkBox.setChecked(this.files.get(position).isSelected());
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The layout is chosen when each holder is created, so holders made before
        // SharedState.gridLayout changes keep their old layout. Grid tiles show selection as a
        // background; list rows have the checkbox that selects them.
        int layout = SharedState.gridLayout ? R.layout.file_item : R.layout.file_item_checkbox;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
        return new FileViewHolder(this, itemView);
    }
}
