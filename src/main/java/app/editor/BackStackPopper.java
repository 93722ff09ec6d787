/*
 * Suspend lambda that pops the top entry off the back stack of the editor fragment's parent
 * fragment manager. create binds a fresh instance to the same fragment for each coroutine start.
 * invoke builds one of those and runs its body at once.
 */
package app.editor;

import androidx.fragment.app.FragmentManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that pops the back stack of the fragment's parent manager.
 */
public final class BackStackPopper extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fragment whose parent manager is popped; every instance made by create shares it.
     */
    public final EditorFragment fragment;

    public BackStackPopper(EditorFragment editorFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editorFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BackStackPopper(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BackStackPopper popper = (BackStackPopper) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded; invoke always returns the same unit value.
        popper.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // popBackStack only queues the pop; the manager performs it on its next
        // pending-transaction pass, not before this call returns.
        FragmentManager parentFragmentManager = this.fragment.getParentFragmentManager();
        parentFragmentManager.popBackStack();
        return Unit.INSTANCE;
    }
}
