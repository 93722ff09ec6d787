package app.editor;

import context.Continuation;
import coroutine.SuspendTask;
import function.BinaryFunction;
import refresh.FragmentRefresher;
import results.ResultChecks;
import unit.UnitValue;

/**
 * Refreshes the fragment through its parent manager; every invoke builds a fresh instance through
 * create.
 */
public final class ReloadAdapterCoroutine extends SuspendTask implements BinaryFunction {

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
        return ((ReloadAdapterCoroutine) create(p1, (Continuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        ServerFilesFragment serverFilesFragment = this.adapter;
        FragmentRefresher.refresh(serverFilesFragment.getParentManager(), serverFilesFragment);
        return UnitValue.INSTANCE;
    }
}
