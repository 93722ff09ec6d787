package app.editor;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

import plugins.HostFragment;
import app.plugins.ui.PluginListFragment;

/**
 * 0 opens a folder path, 1 toggles select-all, anything else opens a plugin category; argument and
 * fragment types must match the kind.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object argument;
    public final Fragment fragment;

    public ClickHandler(String path, ServerFilesFragment serverFilesFragment) {
        this.kind = 0;
        this.argument = path;
        this.fragment = serverFilesFragment;
    }

    public ClickHandler(Fragment fragment, Object argument, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String str = (String) this.argument;
                // Paths failing the "BetterAltay" check are ignored, with no log entry and no
                // navigation.
                if (StringsKt.contains(str, "BetterAltay", false)) {
                    Log.e("PathClicked", str);
                    FragmentManager childFragmentManager = ((ServerFilesFragment) this.fragment).getParentFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.setReorderingAllowed(true);
                    transaction.addToBackStack(null);
                    // The clicked path goes into a new ServerFile, passed to the new
                    // ServerFilesFragment under the key "file".
                    ServerFile file = new ServerFile(false, str, new java.io.File(str), false, false);
                    Pair[] arguments = {new Pair("file", file)};
                    // ServerFilesFragment is placed in container 2131362152 with that argument
                    // bundle.
                    transaction.replace(2131362152, ServerFilesFragment.class, BundleKt.bundleOf(arguments));
                    transaction.commit();
                }
                return;
            case 1:
                ServerFilesFragment serverFilesFragment = (ServerFilesFragment) this.fragment;
                FileAdapter filesAdapter = serverFilesFragment.adapter;
                if (filesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                AppCompatImageView appCompatImageView = (AppCompatImageView) this.argument;
                ArrayList files = filesAdapter.files;
                // allSelected stays true when the list is empty, so clicking with no files clears
                // the selection.
                boolean allSelected = true;
                if (!files.isEmpty()) {
                    Iterator iterator = files.iterator();
                    while (iterator.hasNext()) {
                        if (!((ServerFile) iterator.next()).isSelected()) {
                            allSelected = false;
                            break;
                        }
                    }
                }
                // If any file is unselected, all files get selected and the icon is swapped;
                // otherwise the selection is cleared.
                if (!allSelected) {
                    FileAdapter filesAdapter2 = serverFilesFragment.adapter;
                    if (filesAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    Iterator it = filesAdapter2.files.iterator();
                    while (it.hasNext()) {
                        ((ServerFile) it.next()).setSelected(true);
                    }
                    FileAdapter filesAdapter3 = serverFilesFragment.adapter;
                    if (filesAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    int size = filesAdapter3.files.size();
                    // Covers the whole range 0..size, since every item's selected state may have
                    // changed.
                    filesAdapter3.notifyItemRangeChanged(0, size, null);
                    serverFilesFragment.showOptionsBar();
                    Resources resources = serverFilesFragment.getResources();
                    appCompatImageView.setImageDrawable(ResourcesCompat.getDrawable(resources, 2131230926, null));
                    return;
                }
                serverFilesFragment.clearSelection();
                Resources resources2 = serverFilesFragment.getResources();
                appCompatImageView.setImageDrawable(ResourcesCompat.getDrawable(resources2, 2131230930, null));
                return;
            default:
                FragmentManager childFragmentManager2 = ((HostFragment) this.fragment).getParentFragmentManager();
                FragmentTransaction transaction2 = childFragmentManager2.beginTransaction();
                transaction2.setReorderingAllowed(true);
                transaction2.addToBackStack(null);
                // The category string is passed to PluginListFragment under the key "category", in
                // the same container as folder navigation.
                Pair[] arguments2 = {new Pair("category", (String) this.argument)};
                transaction2.replace(2131362152, PluginListFragment.class, BundleKt.bundleOf(arguments2));
                transaction2.commit();
                return;
        }
    }
}
