/*
 * Coroutine body that measures text against the given layout parameters through
 * PrecomputedTextCompat and returns the result. It never suspends, so the work runs on whatever
 * dispatcher the caller launches it on.
 */
package app.commands;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import androidx.core.text.PrecomputedTextCompat.Params;
import androidx.core.text.PrecomputedTextCompat;

/**
 * Coroutine body that formats text with the given parameters and returns the result.
 */
public final class TextFormatTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CharSequence text;
    public final Params params;

    public TextFormatTask(CharSequence text, Params params, Continuation completion) {
        super(2, completion);
        this.text = text;
        this.params = params;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create ignores value and builds a new task with the same text and params for each run.
        return new TextFormatTask(this.text, this.params, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TextFormatTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The returned text is meant for a TextView whose text settings match params.
        return PrecomputedTextCompat.create(this.text, this.params);
    }
}
