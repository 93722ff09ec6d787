package app.commands;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that hands the text and config to O.h_2.a and returns its result unchanged. The
 * value passed to create is ignored.
 */
public final class FormatText extends SuspendLambda implements Function2 {
    public final CharSequence text;
    public final O.g_2 config;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The copy keeps the same text and config references.
        return new FormatText(text, config, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FormatText) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        e3.e_2.p(result);
        return O.h_2.a(text, config);
    }

    public FormatText(CharSequence text, O.g_2 config, Continuation completion) {
        super(2, completion);
        this.text = text;
        this.config = config;
    }
}
