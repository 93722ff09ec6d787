/*
 * The continuation fetchText uses to carry on after a suspension. It stores the step's result,
 * flags itself as resuming, and calls fetchText again with itself in place of a fresh start.
 */
package app.plugins.ui;

public final class FetchTextContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit of label and keeps the lower bits, then re-enters with this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return FetchTextKt.fetchText(null, this);
    }

    public FetchTextContinuation(kotlin.coroutines.Continuation $completion) {
        super($completion);
    }
}
