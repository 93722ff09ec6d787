package app.editor;

import cleanup.Cleaner;
import context.Continuation;
import coroutine.SuspendTask;
import function.BinaryFunction;
import results.ResultChecks;
import unit.UnitValue;

/**
 * Runs cleaner.clean once per invocation; each invoke builds a fresh instance that shares the same
 * cleaner.
 */
public final class CleanupCoroutine extends SuspendTask implements BinaryFunction {

    public final Cleaner cleaner;

    public CleanupCoroutine(Cleaner cleaner, Continuation completion) {
        super(2, completion);
        this.cleaner = cleaner;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CleanupCoroutine(this.cleaner, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((CleanupCoroutine) create(param, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        cleaner.clean();
        return UnitValue.INSTANCE;
    }
}
