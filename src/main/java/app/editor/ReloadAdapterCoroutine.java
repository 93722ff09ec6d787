package app.editor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import navigation.FragmentRefresher;

/**
 * Refreshes the fragment through its parent manager; every invoke builds a fresh instance through
 * create.
 */
public final class ReloadAdapterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ServerFilesFragment adapter;

    public ReloadAdapterCoroutine(ServerFilesFragment adapter, Continuation completion) {
        super(2, completion);
        this.adapter = adapter;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ReloadAdapterCoroutine(adapter, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance per call lets the same task be started more than once, each started with
        // UnitValue.
        return ((ReloadAdapterCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ServerFilesFragment serverFilesFragment = this.adapter;
        FragmentRefresher.refresh(serverFilesFragment.getParentFragmentManager(), serverFilesFragment);
        return Unit.INSTANCE;
    }
}
