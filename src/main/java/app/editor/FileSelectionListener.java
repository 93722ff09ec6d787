/*
 * Holds what a file-list row listener needs and keeps the UI in step with the selection.
 * onSelectionChanged reads the fragment's current selection and switches the shared selecting flag
 * and the options bar to match.
 */
package app.editor;

import android.view.View;

import java.util.ArrayList;

/**
 * The file list's listener: row taps and long presses take the fragment, the shown list and the
 * fragment's root view from it (FileClickListener, FileLongClickListener); a changed selection
 * shows the options bar, or hides it and ends selection mode when nothing is selected.
 */
public final class FileSelectionListener {
    public final ServerFilesFragment fragment;
    public final ArrayList files;
    public final View view;

    public FileSelectionListener(ServerFilesFragment fragment, ArrayList files, View view) {
        this.fragment = fragment;
        this.files = files;
        this.view = view;
    }

    public final void onSelectionChanged() {
        if (fragment.getSelectedFiles().isEmpty()) {
            // The flag is cleared before the bar hides, so removing the last selected file also
            // ends selection mode for every reader of SharedState.
            SharedState.selecting = false;
            fragment.hideOptionsBar();
        } else {
            fragment.showOptionsBar();
        }
    }
}
