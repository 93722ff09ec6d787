package app.plugins;

import kotlinx.coroutines.CoroutineScope;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class IpAddressFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new IpAddressFetcher(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance bound to the given continuation and runs its body with Unit as
        // the resume value.
        return ((IpAddressFetcher) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the value it was resumed with carries a failure.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new URL("https://api.ipify.org").openStream()));
            String line;
            try {
                line = br.readLine();
            } catch (Throwable throwable) {
                kotlin.io.CloseableKt.closeFinally(br, throwable);
                throw throwable;
            }
            kotlin.io.CloseableKt.closeFinally(br, null);
            // Only the first response line is returned; an empty body yields null.
            return line;
        } catch (Exception e) {
            // Exceptions from connecting, reading or closing all map to the placeholder, while
            // Errors still propagate.
            return "0.0.0.0";
        }
    }

    public IpAddressFetcher(int arity, Continuation completion) {
        super(arity, completion);
    }
}
