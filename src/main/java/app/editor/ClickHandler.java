/*
 * Click listener that does one of three things, chosen by kind: opens a folder in a new
 * ServerFilesFragment, toggles select-all in a file list, or opens a plugin list for a category.
 * The type of the fragment field and of the argument object changes with kind, so each constructor
 * call must pair them to match the switch in onClick. Both navigation branches replace the frame
 * container and add the transaction to the back stack, so Back returns to the previous screen.
 */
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

import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

import plugins.HostFragment;
import app.plugins.ui.PluginListFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * 0 opens a path, 1 toggles selection, and any other value opens a category; argument must
     * then be a String path, an AppCompatImageView icon, or a String category, in that order.
     */
    public final int kind;
    public final Object argument;
    public final Fragment fragment;

    /**
     * Shortcut for kind 0, where argument is the folder path to open.
     */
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
                String path = (String) this.argument;
                // Only paths containing this exact text, matched case-sensitively, navigate; for
                // any other path the click does nothing.
                if (StringsKt.contains(path, "BetterAltay", false)) {
                    Log.e("PathClicked", path);
                    FragmentManager fragmentManager = ((ServerFilesFragment) this.fragment).getParentFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setReorderingAllowed(true);
                    transaction.addToBackStack(null);
                    // The clicked path is wrapped in a new ServerFile and stored under the key
                    // file.
                    ServerFile file = new ServerFile(false, path, new java.io.File(path), false, false);
                    Pair[] arguments = {new Pair("file", file)};
                    // ServerFilesFragment is placed in the frame container with that argument
                    // bundle.
                    transaction.replace(R.id.frame, ServerFilesFragment.class, BundleKt.bundleOf(arguments));
                    transaction.commit();
                }
                return;
            case 1:
                ServerFilesFragment serverFilesFragment = (ServerFilesFragment) this.fragment;
                FileAdapter filesAdapter = serverFilesFragment.adapter;
                if (filesAdapter == null) {
                    // If adapter is still unset, the click fails with an
                    // UninitializedPropertyAccessException instead of toggling.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                AppCompatImageView selectAllIcon = (AppCompatImageView) this.argument;
                ArrayList files = filesAdapter.files;
                // Starts true, so an empty list counts as fully selected and falls through to
                // clearing. Otherwise the first unselected file decides; for example, three files
                // with two selected gives false.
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
                // Some file is unselected, so select all of them, redraw every row, show the
                // options bar and switch the icon to the all-selected drawable.
                if (!allSelected) {
                    FileAdapter adapterToSelect = serverFilesFragment.adapter;
                    if (adapterToSelect == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    Iterator it = adapterToSelect.files.iterator();
                    while (it.hasNext()) {
                        ((ServerFile) it.next()).setSelected(true);
                    }
                    FileAdapter adapterToNotify = serverFilesFragment.adapter;
                    if (adapterToNotify == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    int size = adapterToNotify.files.size();
                    // Notifying the whole range 0..size-1 redraws each row so its selected state
                    // shows.
                    adapterToNotify.notifyItemRangeChanged(0, size, null);
                    serverFilesFragment.showOptionsBar();
                    Resources resources = serverFilesFragment.getResources();
                    selectAllIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.files_all_selected, null));
                    return;
                }
                // Every file was already selected, so the same click deselects them and resets the
                // icon.
                serverFilesFragment.clearSelection();
                Resources resources = serverFilesFragment.getResources();
                selectAllIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.files_none_selected, null));
                return;
            default:
                // Any kind other than 0 or 1 lands here, so this.fragment must be a HostFragment
                // and argument a String.
                FragmentManager hostFragmentManager = ((HostFragment) this.fragment).getParentFragmentManager();
                FragmentTransaction categoryTransaction = hostFragmentManager.beginTransaction();
                categoryTransaction.setReorderingAllowed(true);
                categoryTransaction.addToBackStack(null);
                // The category text goes under the key category to the PluginListFragment placed
                // in the frame.
                Pair[] categoryArguments = {new Pair("category", (String) this.argument)};
                categoryTransaction.replace(R.id.frame, PluginListFragment.class, BundleKt.bundleOf(categoryArguments));
                categoryTransaction.commit();
                return;
        }
    }
}
