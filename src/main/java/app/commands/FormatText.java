/*
 * Coroutine wrapper whose result is the PrecomputedTextCompat for the stored text. The work runs
 * on whatever dispatcher the launching scope uses. create copies both fields into a new instance,
 * and invoke starts it with Unit.
 */
package app.commands;

import androidx.core.text.PrecomputedTextCompat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that hands the text and config to PrecomputedTextCompat.create and returns its result unchanged. The
 * value passed to create is ignored.
 */
public final class FormatText extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CharSequence text;
    public final PrecomputedTextCompat.Params config;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FormatText(text, config, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FormatText) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // invoke passes Unit, so this throws only when the coroutine is resumed with a failure.
        ResultKt.throwOnFailure(result);
        return PrecomputedTextCompat.create(text, config);
    }

    public FormatText(CharSequence text, PrecomputedTextCompat.Params config, Continuation completion) {
        // The arity 2 matches Function2, whose arguments are the scope and the continuation.
        super(2, completion);
        this.text = text;
        this.config = config;
    }
}
