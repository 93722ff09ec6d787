package app.console;

import H5.A_2;

import android.text.SpannableStringBuilder;

import y5.p_2;

/**
 * Coroutine task that passes one SpannableStringBuilder, unchanged, to every registered console
 * listener when run.
 */
public final class ConsoleAppender extends s5.g_2 implements p_2 {
    public final SpannableStringBuilder builder;

    public ConsoleAppender(SpannableStringBuilder builder, q5.d_2 continuation) {
        super(2, continuation);
        this.builder = builder;
    }

    @Override
    public final q5.d_2 c(Object value, q5.d_2 continuation) {
        return new ConsoleAppender(builder, continuation);
    }

    @Override
    public final Object g(Object coroutineScope, Object continuation) {
        // Runs a fresh copy bound to the given continuation, so the same builder is reused rather
        // than rebuilt.
        ConsoleAppender appender = (ConsoleAppender) c((A_2) coroutineScope, (q5.d_2) continuation);
        n5.k unit = n5.k.a;
        appender.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object result) {
        e3.e_2.p(result);
        // unused static read
        F5.h_2 pattern = ServerConsole.ansiCodePattern;
        ServerConsole.notifyListeners(builder);
        return n5.k.a;
    }
}
