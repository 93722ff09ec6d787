package app.serverlist;

import androidx.recyclerview.widget.RecyclerView;

import bindings.UpdateBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the loaded versions: fills the adapter, hides the progress indicator and fixes the list
 * size.
 */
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
    public final Continuation create(Object obj, Continuation continuation) {
        return new VersionListUpdater(recyclerView, versions, fragment, adapter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VersionListUpdater coroutineImpl = (VersionListUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutineImpl.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);

        // updateItems copies versions into adapter.items, so later changes to versions appear only
        // on the next update.
        adapter.updateItems(versions);

        UpdateBinding binding = fragment.binding;

        // binding is null once A() has run, so the indicator is hidden only while the view still
        // exists.
        if (binding != null) {
            CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) binding.indicator;
            // 8 is View.GONE, so the indicator also stops taking layout space.
            circularProgressIndicator.setVisibility(8);
        }

        recyclerView.setHasFixedSize(true);

        return unit;
    }
}
