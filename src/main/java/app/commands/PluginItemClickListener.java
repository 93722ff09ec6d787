/*
 * Deletes a plugin when its row is tapped. It removes the plugin file from BetterAltay/plugins
 * under the app's external files directory and recursively deletes the matching folder in
 * BetterAltay/plugin_data. It then drops the name from the list adapter and launches a snackbar
 * coroutine on the fragment's lifecycle scope. When the plugins folder has no matching files left,
 * it switches to the empty text. The adapter arrives through a Ref holder filled in by
 * PluginsFragment.
 */
package app.commands;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;

import app.plugins.PluginFileFilter;
import app.plugins.PluginsViewModel;
import app.plugins.ui.ShowSnackbarLambda;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PluginItemClickListener implements AdapterView.OnItemClickListener {
    public final PluginsFragment fragment;
    /**
     * Holds the ArrayAdapter that PluginsFragment created; its element stays null when the
     * fragment had no context at that point.
     */
    public final Ref.ObjectRef adapterHolder;
    public final TextView emptyView;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(adapterView, "adapterView");
        PluginsFragment fragment = this.fragment;
        PluginsViewModel viewModel = fragment.getViewModel();
        String pluginName = adapterView.getItemAtPosition(position).toString();
        Context context = viewModel.application;
        File externalFilesDir = context.getExternalFilesDir(null);
        String serverDir = new File(externalFilesDir, "BetterAltay").getAbsolutePath();
        // The boolean result is ignored, so a file that is already gone causes no error.
        new File(serverDir + "/plugins/" + pluginName).delete();
        // The data folder name is the first part of the name split at ".phar".
        // Index 0 throws if that array is empty.
        String dataName = StringsKt.split(pluginName, new String[]{".phar"}, false, 0).toArray(new String[0])[0];
        File dataFilesDir = context.getExternalFilesDir(null);
        String dataServerDir = new File(dataFilesDir, "BetterAltay").getAbsolutePath();
        try {
            kotlin.io.FilesKt.deleteRecursively(new File(dataServerDir + "/plugin_data/" + dataName));
        } catch (Exception e) {
            // failures to remove the plugin's data folder are ignored
        }
        ArrayAdapter adapter = (ArrayAdapter) adapterHolder.element;
        if (adapter != null) {
            // Removes the first adapter item equal to the tapped name, which also refreshes the
            // ListView.
            adapter.remove(adapterView.getItemAtPosition(position).toString());
        }
        // Tells which plugin was deleted.
        Ref.ObjectRef deletedName = new Ref.ObjectRef();
        deletedName.element = pluginName;
        // The snackbar coroutine gets the name through the Ref holder and runs in the fragment's
        // lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowSnackbarLambda(fragment, deletedName, null));
        // The folder is listed again after the delete; a null result, from a missing or unreadable
        // folder, leaves the list shown.
        String[] fileList = fragment.getViewModel().pluginsDir.list(new PluginFileFilter(0));
        if (fileList != null && fileList.length == 0) {
            TextView textView = this.emptyView;
            // Throws if the layout had no empty-text view.
            Intrinsics.checkNotNull(textView);
            fragment.showEmpty(textView);
        }
    }

    public PluginItemClickListener(PluginsFragment fragment, Ref.ObjectRef adapterHolder, TextView emptyView) {
        this.fragment = fragment;
        this.adapterHolder = adapterHolder;
        this.emptyView = emptyView;
    }
}
