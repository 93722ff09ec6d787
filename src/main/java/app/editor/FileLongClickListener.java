package app.editor;

import android.content.Context;
import android.view.View;

import A0.RecyclerView;

import com.google.android.gms.internal.ads.PopupMenu;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

import java.io.File;
import java.util.ArrayList;

import g3.FileSelectionListener;
import m.SupportMenuInflater;
import n.MenuBuilder;
import n.MenuPopupHelper;
import z5.Intrinsics;

/**
 * Handles a long press on a file row. In selection mode it toggles the row; otherwise it opens the
 * file's context menu.
 */
public final class FileLongClickListener implements View.OnLongClickListener {
    public final FileAdapter adapter;
    public final FileViewHolder holder;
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
        // With no listener the press is still consumed, but nothing happens.
        if (listener != null) {
            RecyclerView.ViewHolder viewHolder = this.holder;
            int adapterPosition = viewHolder.getAdapterPosition();
            FileAdapter$ServerFile file = (FileAdapter$ServerFile) adapter.files.get(adapterPosition);
            int position = viewHolder.getAdapterPosition();
            Intrinsics.checkNotNullParameter(file, "file");
            View view = this.view;
            ServerFilesFragment fragment = (ServerFilesFragment) listener.fragment;
            if (SharedState.loaded) {
                // Selection mode: toggle the file instead of opening the menu
                SharedState.dirty = true;
                file.setSelected(!file.isSelected());
                RecyclerView.Adapter recyclerAdapter = fragment.adapter;
                if (recyclerAdapter != null) {
                    // Only the toggled row is redrawn, so its highlight follows the new selection
                    // state.
                    recyclerAdapter.mObservable.notifyItemRangeChanged(position, 1, null);
                    FileAdapter fileAdapter = fragment.adapter;
                    if (fileAdapter != null) {
                        FileSelectionListener listenerFileAdapter = fileAdapter.listener;
                        if (listenerFileAdapter != null) {
                            listenerFileAdapter.onSelectionChanged();
                        }
                    } else {
                        // If the fragment's adapter is not initialised, the lateinit exception is
                        // thrown instead of updating the selection.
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
                new SupportMenuInflater(context).inflate(R.menu.file_menu, (MenuBuilder) popupMenu.mMenu);
                // play_php is kept only for directories, and run_server only for entries that are
                // not directories.
                if (file.getFileInstance().isFile()) {
                    ((MenuBuilder) popupMenu.mMenu).removeItem(R.id.play_php);
                }
                if (fileInstance.isDirectory()) {
                    ((MenuBuilder) popupMenu.mMenu).removeItem(R.id.run_server);
                }
                ArrayList callbacks = (ArrayList) listener.callbacks;
                // The menu handler captures the row position now; it does not re-read it when an
                // item is picked.
                popupMenu.mMenuItemClickListener = new FileMenuClickListener(fragment, file, fileInstance, view, callbacks, position);
                MenuPopupHelper popupHelper = (MenuPopupHelper) popupMenu.mPopup;
                // A popup already on screen is left alone. Showing one needs an anchor view, or
                // IllegalStateException is thrown.
                if (!popupHelper.isShowing()) {
                    if (popupHelper.mAnchorView != null) {
                        popupHelper.showPopup(0, 0, false, false);
                    } else {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                }
            }
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
