/*
 * Coroutine body that hands one built-up piece of console text to ServerConsole.notifyListeners,
 * which passes it to each registered ConsoleOutputListener in order. create makes a fresh copy
 * bound to the given continuation while keeping the same builder, and invoke runs that copy's
 * invokeSuspend at once.
 */
package app.console;

import kotlinx.coroutines.CoroutineScope;

import android.text.SpannableStringBuilder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConsoleAppender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpannableStringBuilder builder;

    public ConsoleAppender(SpannableStringBuilder builder, Continuation continuation) {
        super(2, continuation);
        this.builder = builder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConsoleAppender(builder, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ConsoleAppender appender = (ConsoleAppender) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        appender.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any listener is called.
        ResultKt.throwOnFailure(result);
        ServerConsole.notifyListeners(builder);
        return Unit.INSTANCE;
    }
}
