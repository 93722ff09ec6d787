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
 * Coroutine body that formats sequence with the given parameters and returns the result.
 */
public final class TextFormatTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CharSequence sequence;
    public final Params formatter;

    public TextFormatTask(CharSequence charSequence, Params formatParams, Continuation handle) {
        super(2, handle);
        this.sequence = charSequence;
        this.formatter = formatParams;
    }

    @Override
    public final Continuation create(Object obj, Continuation handle) {
        return new TextFormatTask(this.sequence, this.formatter, handle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The new copy runs at once, and its return value, the formatted text, goes straight to
        // the caller.
        return ((TextFormatTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed earlier result is thrown before any formatting.
        ResultKt.throwOnFailure(obj);
        return PrecomputedTextCompat.create(this.sequence, this.formatter);
    }
}
