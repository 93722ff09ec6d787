/*
 * Does the same refresh as RefreshFilesCoroutine: it hands the fragment and its parent fragment
 * manager to FragmentRefresher.refresh. It never suspends, so invoke completes the refresh before
 * it returns.
 */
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
public final class ReloadFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ServerFilesFragment fragment;

    public ReloadFilesCoroutine(ServerFilesFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The copy keeps the same fragment, and obj is not used.
        return new ReloadFilesCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance per call lets the same task be started more than once, each started with
        // Unit.
        return ((ReloadFilesCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown here, and the refresh does not run.
        ResultKt.throwOnFailure(obj);
        // getParentFragmentManager throws if the fragment is no longer attached to a manager.
        FragmentRefresher.refresh(fragment.getParentFragmentManager(), fragment);
        return Unit.INSTANCE;
    }
}
