/*
 * Coroutine body that runs after loading to show the shared versions list in the adapter. It then
 * hides the progress indicator and fixes the list's size. invoke runs one copy of it and returns
 * Unit.
 */
package app.serverlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bindings.UpdateBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class VersionListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VersionAdapter adapter;
    public final ArrayList versions;
    public final UpdateFragment fragment;
    public final RecyclerView recyclerView;

    public VersionListUpdater(RecyclerView recyclerView, ArrayList versions, UpdateFragment fragment, VersionAdapter adapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = adapter;
        this.versions = versions;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy holds the same view, list, fragment and adapter references.
        return new VersionListUpdater(recyclerView, versions, fragment, adapter, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        VersionListUpdater updater = (VersionListUpdater) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ResultKt.throwOnFailure(result);

        // The adapter copies the entries into its own list, so later additions to versions show
        // only after the next updateItems.
        adapter.updateItems(versions);

        UpdateBinding binding = fragment.binding;

        // binding is null once onDestroyView has run, so the indicator is hidden only while the
        // view still exists.
        if (binding != null) {
            CircularProgressIndicator indicator = binding.indicator;
            indicator.setVisibility(View.GONE);
        }

        // Declares that content changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        return unit;
    }
}
