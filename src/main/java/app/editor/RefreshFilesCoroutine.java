/*
 * A coroutine body that redraws a ServerFilesFragment by passing it and its parent fragment
 * manager to FragmentRefresher.refresh. Nothing in it suspends, so invoke finishes the refresh
 * before it returns Unit.
 */
package app.editor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import navigation.FragmentRefresher;

/**
 * Same body as ReloadFilesCoroutine: it refreshes the fragment through its parent manager, and
 * each invoke runs a fresh instance.
 */
public final class RefreshFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ServerFilesFragment fragment;

    public RefreshFilesCoroutine(ServerFilesFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown here, and the refresh is skipped.
        ResultKt.throwOnFailure(obj);
        FragmentRefresher.refresh(fragment.getParentFragmentManager(), fragment);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The copy keeps the same fragment, and the obj argument plays no part.
        return new RefreshFilesCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        // A new instance per call lets the task be started more than once, each started with
        // Unit.
        return ((RefreshFilesCoroutine) create(param, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
