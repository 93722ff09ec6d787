/*
 * Looks up the editor screen's views once by id in the constructor and keeps them as final fields.
 * bind is the only way to create one, and EditorFragment calls it on the view it inflates.
 */
package com.peltavik.pmmpplugins.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.peltavik.pmmpplugins.R;

/** View binding of layout editor (the text/PHP editor). */
public final class EditorBinding implements ViewBinding {
    private final View rootView;
    public final MaterialButton search;
    public final MaterialButton run;
    public final MaterialButton save;
    public final LinearLayoutCompat searchPanel;
    public final AppCompatEditText searchInput;
    public final AppCompatTextView matchCount;
    public final AppCompatEditText editorView;

    /**
     * findViewById returns null for an id the layout lacks, so a field can be null without any
     * error being raised here.
     */
    private EditorBinding(View root) {
        rootView = root;
        search = root.findViewById(R.id.search);
        run = root.findViewById(R.id.run);
        save = root.findViewById(R.id.save);
        searchPanel = root.findViewById(R.id.searchPanel);
        searchInput = root.findViewById(R.id.searchInput);
        matchCount = root.findViewById(R.id.matchCount);
        editorView = root.findViewById(R.id.editorView);
    }

    public static EditorBinding bind(View root) {
        return new EditorBinding(root);
    }

    @Override
    public View getRoot() {
        // Returns the view given to bind, which EditorFragment also returns from onCreateView.
        return rootView;
    }
}
