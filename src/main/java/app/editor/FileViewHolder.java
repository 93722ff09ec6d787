/*
 * Holds the views of one file item and wires its input. A tap goes to FileClickListener and a long
 * press to FileLongClickListener. A tap on the checkbox, when the layout has one, goes to
 * toggleSelection, which flips the entry's selected flag, rebinds that position and tells the
 * adapter's listener.
 */
package app.editor;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;


public final class FileViewHolder extends RecyclerView.ViewHolder {
    public final FileAdapter adapter;
    public final MaterialTextView nameView;
    public final AppCompatTextView sizeView;
    public final AppCompatImageView iconView;
    /**
     * Null when the inflated layout has no view with id checkbox; size and icon behave the same
     * way.
     */
    public final MaterialCheckBox checkBox;

    public FileViewHolder(FileAdapter fileAdapter, View itemView) {
        super(itemView);
        this.adapter = fileAdapter;
        this.nameView = (MaterialTextView) itemView.findViewById(R.id.name);
        this.sizeView = (AppCompatTextView) itemView.findViewById(R.id.size);
        this.iconView = (AppCompatImageView) itemView.findViewById(R.id.icon);
        this.checkBox = (MaterialCheckBox) itemView.findViewById(R.id.checkbox);
        itemView.setOnClickListener(new FileClickListener(this, fileAdapter, itemView, 2));
        if (this.checkBox != null) {
            this.checkBox.setOnClickListener(v -> toggleSelection());
        }
        itemView.setOnLongClickListener(new FileLongClickListener(fileAdapter, this, itemView));
    }

    public final void toggleSelection() {
        FileAdapter fileAdapter = this.adapter;
        // getAdapterPosition is read at click time, so the toggle hits the entry shown now, even
        // after list changes since binding.
        ServerFile file = fileAdapter.files.get(getAdapterPosition());
        file.setSelected(!file.isSelected());
        // Rebinding the position redraws the checkbox from the flag that was just flipped.
        fileAdapter.notifyItemRangeChanged(getAdapterPosition(), 1, null);
        FileSelectionListener listener = fileAdapter.listener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }
}
