package app.plugins.ui;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the resource at url and returns it as one string. The collected lines are appended with
 * nothing between them.
 */
public final class FetchTextLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;

    public FetchTextLambda(String url, Continuation completion) {
        super(2, completion);
        this.url = url;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchTextLambda(url, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // Builds a fresh instance for the given completion and runs it with Unit as the initial
        // result.
        return ((FetchTextLambda) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            kotlin.ResultKt.throwOnFailure($result);
            StringBuilder html = new StringBuilder();
            // No charset is given, so the platform default charset decodes the stream.
            BufferedReader in = new BufferedReader(new InputStreamReader(new URL(this.url).openStream()));
            try {
                for (String line : kotlin.io.TextStreamsKt.readLines(in)) {
                    html.append(line);
                }
            } catch (Throwable error) {
                // On failure, closeFinally gets the reader and the error before the error
                // propagates. On success it gets null.
                try {
                    throw error;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(in, error);
                }
            }

            kotlin.io.CloseableKt.closeFinally(in, null);
            return html.toString();
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave invokeSuspend undeclared, through rethrow's
            // unchecked cast.
            throw rethrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
