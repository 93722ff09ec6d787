package app.commands;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import app.plugins.PluginFileFilter;
import app.plugins.PluginsViewModel;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KClass;

/**
 * Lists plugin files and lets a tap delete a plugin along with its data.
 */
public final class PluginsFragment extends k0.w_2 {
    public final B2.o_2 viewModel;
    public ListView listView;

    @Override
    public final void A() {
        // Dropping the list reference lets showEmpty and the click listener's null checks skip a
        // view that no longer exists.
        this.listView = null;
        this.d0 = true;
    }

    public final PluginsViewModel getViewModel() {
        return (PluginsViewModel) this.viewModel.getValue();
    }

    public final void showEmpty(TextView textView) {
        ListView listView = this.listView;
        if (listView != null) {
            // 8 is View.GONE: the list takes no space while the empty text is shown.
            listView.setVisibility(8);
        }
        textView.setText(n(2131951871));
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached to the container here; the fragment host attaches the returned view.
        View view = inflater.inflate(2131558433, container, false);
        this.listView = (ListView) view.findViewById(2131362302);
        i.i_2 hostActivity = (i.i_2) j();
        Intrinsics.checkNotNull(hostActivity);
        i.H_2 actionBar = hostActivity.n();
        if (actionBar != null && actionBar.p) {
            actionBar.p = false;
            actionBar.q(false);
        }
        TextView emptyView = (TextView) view.findViewById(2131362248);
        Activity activity = (i.i_2) j();
        Intrinsics.checkNotNull(activity);
        activity.setTitle(n(2131951716));
        // Any saved instance state is discarded, so the screen is rebuilt from a fresh scan each
        // time.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        // The scan runs before the directory is listed and before plugins is read, so both reflect
        // the current files.
        getViewModel().scanPlugins();
        String[] fileList = getViewModel().pluginsDir.list(new PluginFileFilter(0));
        if (fileList != null && fileList.length == 0) {
            Intrinsics.checkNotNull(emptyView);
            showEmpty(emptyView);
        }
        Object value = getViewModel().plugins.e;
        // A value equal to A_2.k is treated the same as no value.
        if (value == androidx.lifecycle.A_2.k) {
            value = null;
        }
        if (value != null) {
            Ref.ObjectRef adapterHolder = new Ref.ObjectRef();
            Context context = null;
            // O() is called only after s() returns true. The result must be an i.i_2, or the cast
            // throws.
            if (s()) {
                context = O();
            }
            i.i_2 hostActivity2 = (i.i_2) context;
            if (hostActivity2 != null) {
                PluginsViewModel viewModel = getViewModel();
                Object value2 = viewModel.plugins.e;
                if (value2 == androidx.lifecycle.A_2.k) {
                    value2 = null;
                }
                Intrinsics.checkNotNull(value2);
                adapterHolder.element = new ArrayAdapter(hostActivity2, 2131558438, 2131362231, (List) value2);
            }
            ListView listView = this.listView;
            if (listView != null) {
                // Without a host activity the list gets a null adapter and stays empty.
                listView.setAdapter((ListAdapter) adapterHolder.element);
            }
            ListView listView2 = this.listView;
            if (listView2 != null) {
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
        // The view model is built lazily. Store and extras come from the lazy owner, and this
        // fragment is the fallback source for kind-0 DataStoreProvider.
        B0.s_2 ownerProducer = new B0.s_2(this, 4);
        Lazy owner = com.bumptech.glide.f_2.v(new B0.s_2(ownerProducer, 5));
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(PluginsViewModel.class);
        StoreProvider storeProvider = new StoreProvider(owner, 0);
        StoreProvider storeProvider2 = new StoreProvider(owner, 1);
        DataStoreProvider dataStoreProvider = new DataStoreProvider(this, 0, owner);
        this.viewModel = new B2.o_2(viewModelClass, storeProvider, dataStoreProvider, storeProvider2);
    }
}
