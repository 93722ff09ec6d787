/*
 * Screen that lists installed plugin files. The constructor wires a ViewModelLazy with
 * StoreProvider kinds 0 and 1 and DataStoreProvider kind 0; all three read one Lazy owner that
 * resolves to this fragment. onCreateView inflates the layout, links the import button to a
 * GetContent launcher, shows the action bar and sets the title, then asks the view model to scan
 * plugins. It then either fills the ListView with an ArrayAdapter over the view model's plugin
 * list and installs a PluginItemClickListener, or shows the empty text. onDestroyView clears
 * listView, so later showEmpty calls skip the list.
 */
package app.commands;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelStoreOwner;
import com.peltavik.pmmpplugins.databinding.PluginsBinding;

import app.plugins.PluginFileFilter;
import app.plugins.PluginsViewModel;
import app.plugins.ui.PluginDownloaderKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KClass;
import com.peltavik.pmmpplugins.R;

public final class PluginsFragment extends Fragment {
    /**
     * The view model is created or fetched on the first getViewModel call.
     */
    public final ViewModelLazy viewModel;
    /**
     * Null outside the view's lifetime; every use checks it for null.
     */
    public ListView listView;
    public PluginsBinding pluginsBinding;
    // Picks a plugin file and copies it into the plugins folder.
    public final ActivityResultLauncher<String> importLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), (Uri uri) -> PluginDownloaderKt.importPlugin(this, uri));

    @Override
    public final void onDestroyView() {
        // Drops the reference to the destroyed view so showEmpty does not touch it afterwards.
        this.listView = null;
        super.onDestroyView();
    }

    public final PluginsViewModel getViewModel() {
        return (PluginsViewModel) this.viewModel.getValue();
    }

    public final void showEmpty(TextView textView) {
        ListView listView = this.listView;
        if (listView != null) {
            // The list takes no space while the empty text is shown.
            listView.setVisibility(View.GONE);
        }
        textView.setText(getString(R.string.plugins_none));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.plugins, container, false);
        this.pluginsBinding = PluginsBinding.bind(view);
        view.findViewById(R.id.plugins_import).setOnClickListener(v -> importLauncher.launch("*/*"));
        this.listView = view.findViewById(R.id.plugins_list);
        AppCompatActivity hostActivity = (AppCompatActivity) getActivity();
        Intrinsics.checkNotNull(hostActivity);
        ActionBar actionBar = hostActivity.getSupportActionBar();
        // Shows the action bar again only when it is hidden.
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
        }
        TextView emptyView = view.findViewById(R.id.plugins_empty);
        Activity activity = (AppCompatActivity) getActivity();
        Intrinsics.checkNotNull(activity);
        activity.setTitle(getString(R.string.plugins_title));
        if (savedInstanceState != null) {
            // Clearing the bundle drops any restored state, so the list is rebuilt from the view
            // model.
            savedInstanceState.clear();
        }
        getViewModel().scanPlugins();
        String[] fileList = getViewModel().pluginsDir.list(new PluginFileFilter(0));
        // A null listing, meaning the folder is missing or unreadable, is not treated as empty.
        if (fileList != null && fileList.length == 0) {
            Intrinsics.checkNotNull(emptyView);
            showEmpty(emptyView);
        }
        // A null plugin list means there is nothing to show, so the else branch shows the empty
        // text.
        Object plugins = getViewModel().plugins.getValue();
        if (plugins != null) {
            Ref.ObjectRef adapterHolder = new Ref.ObjectRef();
            Context context = null;
            // requireContext() is called only after isAdded() returns true. The result must be an
            // AppCompatActivity, or the cast throws.
            if (isAdded()) {
                context = requireContext();
            }
            AppCompatActivity hostActivity2 = (AppCompatActivity) context;
            if (hostActivity2 != null) {
                PluginsViewModel viewModel = getViewModel();
                Object pluginList = viewModel.plugins.getValue();
                Intrinsics.checkNotNull(pluginList);
                // Each row inflates plugins_item, and the plugin name goes into its
                // plugins_item_name text view.
                adapterHolder.element = new ArrayAdapter(hostActivity2, R.layout.plugins_item, R.id.plugins_item_name, (List) pluginList);
            }
            ListView listView = this.listView;
            if (listView != null) {
                // If no adapter was created, the list gets a null adapter and shows no rows.
                listView.setAdapter((ListAdapter) adapterHolder.element);
            }
            ListView listView2 = this.listView;
            if (listView2 != null) {
                // The listener shares adapterHolder so it can remove the tapped row from the same
                // adapter.
                listView2.setOnItemClickListener(new PluginItemClickListener(this, adapterHolder, emptyView));
            }
        } else {
            Intrinsics.checkNotNull(emptyView);
            showEmpty(emptyView);
        }
        return view;
    }

    public PluginsFragment() {
        super();
        // The owner is this fragment, so the view model is scoped to the fragment, not to its
        // activity.
        Function0 ownerProducer = () -> this;
        // NONE means the first resolution takes no lock.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer.invoke());
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(PluginsViewModel.class);
        // Kind 0 supplies the ViewModelStore and kind 1 the creation extras, both from the same
        // owner.
        StoreProvider storeProducer = new StoreProvider(owner, 0);
        StoreProvider extrasProducer = new StoreProvider(owner, 1);
        // Kind 0 falls back to this fragment's default factory.
        DataStoreProvider factoryProducer = new DataStoreProvider(this, 0, owner);
        this.viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }
}
