package app.plugins;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IpFetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ServerPortViewModel this$0;

    public IpFetchContinuation(ServerPortViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, keeping its lower bits, before re-entering loadPublicIp
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadPublicIp(this);
    }
}
