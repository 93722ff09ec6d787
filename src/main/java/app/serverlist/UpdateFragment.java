/*
 * Shows the list of installable releases with a search field and a progress indicator.
 * onCreateView inflates the layout and sets binding, and onViewCreated runs after it.
 * onViewCreated then sets up the list and adapter and creates one versions list that it shares
 * with the search watcher and the loader coroutine. The loader is launched in the fragment's
 * lifecycle scope. binding is dropped in onDestroyView, so code that runs later must check it for
 * null.
 */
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
        // Cleared before super so nothing reaches the view hierarchy that is being torn down.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        setHasOptionsMenu(true);
        requireActivity().setTitle(getString(R.string.install));

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        if (bundle != null) {
            // Clearing the saved state means any restored data is discarded and the list is always
            // reloaded.
            bundle.clear();
        }

        VersionAdapter adapter = new VersionAdapter();
        // updateItems locks on items, so items must be set before the first call or that call
        // throws NullPointerException.
        adapter.items = new ArrayList();
        recyclerView.setAdapter(adapter);

        // This same instance goes to the watcher and the loader, so searches see whatever the
        // loader has added so far.
        ArrayList<Version> versions = new ArrayList<>();

        adapter.updateItems(versions);

        // Passing the view lifecycle owner removes the menu provider when the view is destroyed.
        requireActivity().addMenuProvider(new SettingsMenuProvider(1, this), getViewLifecycleOwner());

        // Binding is set only when onCreateView found every view; in any other case that method
        // threw.
        if (binding != null) {
            binding.searchInput.addTextChangedListener(new SearchTextWatcher(adapter, versions));
        }

        // Uses the fragment's lifecycle, not the view's, so the load can outlive a destroyed view.
        // This is why later code checks binding for null.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);

        // Load failures go to ErrorLogConsumer instead of crashing the process.
        BuildersKt.launch(scope, new ErrorLogConsumer(CoroutineExceptionHandler.Key, 4), CoroutineStart.DEFAULT, (s, c) -> new ServerListLoader(recyclerView, versions, this, adapter).load(c));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        int missingId = 0;
        View root = layoutInflater.inflate(R.layout.fragment_update, viewGroup, false);

        // Views are looked up one after another, and the first one missing decides the error
        // message.
        CircularProgressIndicator indicator = ViewBindings.findChildViewById(root, R.id.indicator);

        if (indicator == null) {
            missingId = R.id.indicator;

        } else {
            TextInputLayout inputLayout = ViewBindings.findChildViewById(root, R.id.input_layout);

            if (inputLayout == null) {
                missingId = R.id.input_layout;

            } else {
                TextInputEditText searchInput = ViewBindings.findChildViewById(root, R.id.search_input);

                if (searchInput == null) {
                    missingId = R.id.search_input;

                } else {
                    RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.list);

                    if (recyclerView == null) {
                        missingId = R.id.list;

                    } else {
                        ConstraintLayout layout = (ConstraintLayout) root;
                        // The input layout and list are required but not kept in the binding.
                        binding = new UpdateBinding(layout, indicator, searchInput);
                        Intrinsics.checkNotNullExpressionValue(layout, "getRoot(...)");
                        return layout;
                    }
                }
            }
        }

        String resourceName = root.getResources().getResourceName(missingId);
        // Reports a missing view by its resource name, for example "...:id/search_input".
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
