/*
 * Looks up the file manager screen's views once, when bound, and keeps them in final public
 * fields, so screen code reaches each one without calling findViewById again. bind is the only way
 * to build an instance, and getRoot hands back the view it was given. All lookups run in the
 * constructor, so the layout must already be inflated when bind is called.
 */
package com.peltavik.pmmpplugins.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.peltavik.pmmpplugins.R;

/** View binding of layout server_files (the file manager). */
public final class ServerFilesBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, as ViewBinding requires.
     */
    private final View rootView;
    public final AppCompatImageView actionBack;
    public final HorizontalScrollView horizontalScrollView;
    public final LinearLayout pathView;
    public final AppCompatImageView paste;
    public final AppCompatImageView actionCancel;
    public final AppCompatImageView refresh;
    public final AppCompatImageView newFolder;
    public final AppCompatImageView add;
    public final AppCompatImageView importFile;
    public final AppCompatImageView selectAll;
    public final AppCompatImageView viewMode;
    public final MaterialCardView listCardView;
    public final SwipeRefreshLayout pullToRefresh;
    public final RecyclerView fileList;
    public final LottieAnimationView loadingView;
    public final LinearLayoutCompat optionsBar;
    public final AppCompatImageView copy;
    public final AppCompatImageView cut;
    public final AppCompatImageView zip;
    public final AppCompatImageView delete;
    public final AppCompatImageView more;
    public final AppCompatImageView cancel;

    /**
     * Each findViewById searches the root's whole subtree and returns the first match, so every id
     * should occur once under this root. The constructor does not check results, so an id missing
     * from the layout leaves its field null, and the first use of that field throws
     * NullPointerException.
     */
    private ServerFilesBinding(View root) {
        rootView = root;
        // The generic findViewById takes its type from the field, so a view of another class under
        // that id throws ClassCastException during binding.
        actionBack = root.findViewById(R.id.actionBack);
        horizontalScrollView = root.findViewById(R.id.horizontalScrollView);
        pathView = root.findViewById(R.id.pathView);
        paste = root.findViewById(R.id.paste);
        actionCancel = root.findViewById(R.id.actionCancel);
        refresh = root.findViewById(R.id.refresh);
        newFolder = root.findViewById(R.id.newFolder);
        add = root.findViewById(R.id.add);
        importFile = root.findViewById(R.id.importFile);
        selectAll = root.findViewById(R.id.selectAll);
        viewMode = root.findViewById(R.id.viewMode);
        listCardView = root.findViewById(R.id.listCardView);
        pullToRefresh = root.findViewById(R.id.pullToRefresh);
        fileList = root.findViewById(R.id.fileList);
        loadingView = root.findViewById(R.id.loadingView);
        optionsBar = root.findViewById(R.id.optionsBar);
        copy = root.findViewById(R.id.copy);
        cut = root.findViewById(R.id.cut);
        zip = root.findViewById(R.id.zip);
        delete = root.findViewById(R.id.delete);
        more = root.findViewById(R.id.more);
        cancel = root.findViewById(R.id.cancel);
    }

    /**
     * Takes any View as root with no cast, because the root is only stored as a View.
     */
    public static ServerFilesBinding bind(View root) {
        return new ServerFilesBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
