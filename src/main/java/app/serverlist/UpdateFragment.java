package app.serverlist;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;

import androidx.viewbinding.ViewBindings;

import androidx.fragment.app.Fragment;

import bindings.UpdateBinding;

import app.commands.SettingsMenuProvider;

import app.editor.ErrorLogConsumer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peltavik.pmmpplugins.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateFragment extends Fragment {
    /**
     * Set in onCreateView when inflation finds every required view and cleared in onDestroyView.
     * It is null outside that window.
     */
    public UpdateBinding binding;

    @Override
    public final void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        setHasOptionsMenu(true);
        requireActivity().setTitle(getString(R.string.install));

        RecyclerView recyclerView = view.findViewById(R.id.list);
        // 1 is the vertical orientation constant of LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));

        if (bundle != null) {
            bundle.clear();
        }

        VersionAdapter adapter = new VersionAdapter();
        // items must exist before setAdapter and updateItems, which read it without a null check.
        adapter.items = new ArrayList();
        recyclerView.setAdapter(adapter);

        // This same list goes to the search watcher and to ServerListLoader. The search filters
        // whatever it holds when the text changes.
        ArrayList<Version> versions = new ArrayList<>();

        adapter.updateItems(versions);

        requireActivity().addMenuProvider(new SettingsMenuProvider(1, this), getViewLifecycleOwner());

        // Without a binding, no search listener is attached.
        if (binding != null) {
            ((TextInputEditText) binding.searchInput).addTextChangedListener(new SearchTextWatcher(adapter, versions));
        }

        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);

        CoroutineExceptionHandler.Key contextKey = CoroutineExceptionHandler.Key;
        BuildersKt.launch(scope, new ErrorLogConsumer(contextKey, 4), CoroutineStart.DEFAULT, (s, c) -> new ServerListLoader(recyclerView, versions, this, adapter).load(c));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Holds the ID of the first missing view, checked in the order indicator, input_layout,
        // search_input, list.
        int defaultViewsIndex = 0;
        View inflaterInflate = layoutInflater.inflate(R.layout.fragment_update, viewGroup, false);

        CircularProgressIndicator indicator = ViewBindings.findChildViewById(inflaterInflate, R.id.indicator);

        if (indicator == null) {
            defaultViewsIndex = R.id.indicator;

        } else {
            TextInputLayout inputLayout = ViewBindings.findChildViewById(inflaterInflate, R.id.input_layout);

            if (inputLayout == null) {
                defaultViewsIndex = R.id.input_layout;

            } else {
                TextInputEditText textInputEditText = ViewBindings.findChildViewById(inflaterInflate, R.id.search_input);

                if (textInputEditText == null) {
                    defaultViewsIndex = R.id.search_input;

                } else {
                    RecyclerView recyclerView = ViewBindings.findChildViewById(inflaterInflate, R.id.list);

                    if (recyclerView == null) {
                        defaultViewsIndex = R.id.list;

                    } else {
                        // input_layout and list are only checked for presence. The binding keeps
                        // the root, indicator and search field.
                        ConstraintLayout root = (ConstraintLayout) inflaterInflate;
                        binding = new UpdateBinding(root, indicator, textInputEditText);
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }

        // A missing view fails at once, with the resource name of the first absent ID.
        String defaultViewsIdentifier = inflaterInflate.getResources().getResourceName(defaultViewsIndex);
        throw new NullPointerException("Missing required view with ID: ".concat(defaultViewsIdentifier));
    }
}
