/*
 * Handles a long press on a file item. If the adapter has no selection listener, the press is only
 * consumed. In grid layout it enters selection mode, toggles the pressed file, rebinds that one
 * item and reports the change. In list layout it opens a popup menu of file actions, whose clicks
 * go to FileMenuItemListener together with the fragment, file, anchor view, the listener's file
 * list and the position.
 */
package app.editor;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FileLongClickListener implements View.OnLongClickListener {
    public final FileAdapter adapter;
    public final FileViewHolder holder;
    /**
     * The item's root view, used as the popup anchor and as the source of its Context.
     */
    public final View view;

    public FileLongClickListener(FileAdapter adapter, FileViewHolder holder, View view) {
        this.adapter = adapter;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        FileAdapter adapter = this.adapter;
        FileSelectionListener listener = adapter.listener;
        if (listener != null) {
            RecyclerView.ViewHolder viewHolder = this.holder;
            // The position is read at press time, not bind time, so it follows moves made after
            // the item was bound.
            int adapterPosition = viewHolder.getAdapterPosition();
            ServerFile file = adapter.files.get(adapterPosition);
            int position = viewHolder.getAdapterPosition();
            Intrinsics.checkNotNullParameter(file, "file");
            View view = this.view;
            ServerFilesFragment fragment = listener.fragment;
            // Grid tiles are inflated without the checkbox layout, so a long press is the gesture
            // that selects them.
            if (SharedState.gridLayout) {
                // Selection mode: toggle the file instead of opening the menu
                SharedState.selecting = true;
                file.setSelected(!file.isSelected());
                RecyclerView.Adapter recyclerAdapter = fragment.adapter;
                if (recyclerAdapter != null) {
                    // Only the pressed position is rebound, and that redraws its background colour
                    // in FileAdapter.
                    recyclerAdapter.notifyItemRangeChanged(position, 1, null);
                    FileAdapter fileAdapter = fragment.adapter;
                    if (fileAdapter != null) {
                        FileSelectionListener selectionListener = fileAdapter.listener;
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged();
                        }
                    } else {
                        // An unset adapter field on the fragment ends in
                        // UninitializedPropertyAccessException.
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                File fileInstance = file.getFileInstance();
                Context context = view.getContext();
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(R.menu.file_menu, popupMenu.getMenu());
                // The menu is trimmed by type: plain files lose play_php and folders lose
                // run_server.
                if (file.getFileInstance().isFile()) {
                    popupMenu.getMenu().removeItem(R.id.play_php);
                }
                if (fileInstance.isDirectory()) {
                    popupMenu.getMenu().removeItem(R.id.run_server);
                }
                ArrayList files = listener.files;
                popupMenu.setOnMenuItemClickListener(new FileMenuItemListener(fragment, file, fileInstance, view, files, position));
                popupMenu.show();
            }
        }
        // Returning true marks the press as handled in every branch, including when no listener is
        // set.
        return true;
    }
}
