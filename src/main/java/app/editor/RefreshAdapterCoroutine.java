package app.editor;

import context.Continuation;
import coroutine.SuspendTask;
import function.BinaryFunction;
import refresh.FragmentRefresher;
import results.ResultChecks;
import unit.UnitValue;

/**
 * Same body as ReloadAdapterCoroutine: it refreshes the fragment through its parent manager, and
 * each invoke runs a fresh instance.
 */
public final class RefreshAdapterCoroutine extends SuspendTask implements BinaryFunction {

    public final ServerFilesFragment fragment;

    public RefreshAdapterCoroutine(ServerFilesFragment adapter, Continuation completion) {
        super(2, completion);
        this.fragment = adapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        ServerFilesFragment serverFilesFragment = this.fragment;
        {
            FragmentRefresher.refresh(serverFilesFragment.getParentManager(), serverFilesFragment);
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new RefreshAdapterCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        // A new instance per call lets the task be started more than once, each started with
        // UnitValue.
        return ((RefreshAdapterCoroutine) create(param, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }
}
