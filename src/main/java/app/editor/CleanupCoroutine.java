/*
 * Runs a deferred cleanup as a two-argument suspend lambda. invoke builds a fresh copy through
 * create, bound to the given continuation, then runs invokeSuspend, which calls clean on the
 * shared DeferredAction and completes with Unit.
 */
package app.editor;

import text.DeferredAction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DeferredAction cleaner;

    public CleanupCoroutine(DeferredAction cleaner, Continuation completion) {
        super(2, completion);
        this.cleaner = cleaner;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CleanupCoroutine(this.cleaner, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((CleanupCoroutine) create(param, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if this step resumes with a failed result, so clean never runs after an error.
        ResultKt.throwOnFailure(obj);
        cleaner.clean();
        return Unit.INSTANCE;
    }
}
