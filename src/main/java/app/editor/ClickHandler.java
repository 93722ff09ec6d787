package app.editor;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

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
    public final k0.w_2 fragment;

    public ClickHandler(String path, ServerFilesFragment serverFilesFragment) {
        this.kind = 0;
        this.argument = path;
        this.fragment = serverFilesFragment;
    }

    public ClickHandler(k0.w_2 fragment, Object argument, int kind) {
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
                if (F5.p_2.v(str, "BetterAltay")) {
                    Log.e("PathClicked", str);
                    k0.K_2 childFragmentManager = ((ServerFilesFragment) this.fragment).l();
                    k0.a_2 transaction = new k0.a_2(childFragmentManager);
                    transaction.r = true;
                    transaction.c();
                    // The clicked path goes into a new ServerFile, passed to the new
                    // ServerFilesFragment under the key "file".
                    FileAdapter$ServerFile file = new FileAdapter$ServerFile(false, str, null, false, false, 29, null);
                    n5.e_2[] arguments = {new n5.e_2("file", file)};
                    // ServerFilesFragment is placed in container 2131362152 with that argument
                    // bundle.
                    transaction.k(2131362152, ServerFilesFragment.class, j6.b_2.a(arguments));
                    transaction.f();
                }
                return;
            case 1:
                ServerFilesFragment serverFilesFragment = (ServerFilesFragment) this.fragment;
                FilesAdapter filesAdapter = serverFilesFragment.adapter;
                if (filesAdapter == null) {
                    z5.h_2.h("adapter");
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
                        if (!((FileAdapter$ServerFile) iterator.next()).isSelected()) {
                            allSelected = false;
                            break;
                        }
                    }
                }
                // If any file is unselected, all files get selected and the icon is swapped;
                // otherwise the selection is cleared.
                if (!allSelected) {
                    FilesAdapter filesAdapter2 = serverFilesFragment.adapter;
                    if (filesAdapter2 == null) {
                        z5.h_2.h("adapter");
                        throw null;
                    }
                    Iterator it = filesAdapter2.files.iterator();
                    while (it.hasNext()) {
                        ((FileAdapter$ServerFile) it.next()).setSelected(true);
                    }
                    FilesAdapter filesAdapter3 = serverFilesFragment.adapter;
                    if (filesAdapter3 == null) {
                        z5.h_2.h("adapter");
                        throw null;
                    }
                    int size = filesAdapter3.files.size();
                    // Covers the whole range 0..size, since every item's selected state may have
                    // changed.
                    filesAdapter3.a.d(0, size, null);
                    serverFilesFragment.showOptionsBar();
                    Resources resources = serverFilesFragment.m();
                    ThreadLocal threadLocal = H.p_2.a;
                    appCompatImageView.setImageDrawable(H.j.a(resources, 2131230926, null));
                    return;
                }
                serverFilesFragment.clearSelection();
                Resources resources2 = serverFilesFragment.m();
                ThreadLocal threadLocal2 = H.p_2.a;
                appCompatImageView.setImageDrawable(H.j.a(resources2, 2131230930, null));
                return;
            default:
                k0.K_2 childFragmentManager2 = ((HostFragment) this.fragment).l();
                k0.a_2 transaction2 = new k0.a_2(childFragmentManager2);
                transaction2.r = true;
                transaction2.c();
                // The category string is passed to PluginListFragment under the key "category", in
                // the same container as folder navigation.
                n5.e_2[] arguments2 = {new n5.e_2("category", (String) this.argument)};
                transaction2.k(2131362152, PluginListFragment.class, j6.b_2.a(arguments2));
                transaction2.f();
                return;
        }
    }
}
