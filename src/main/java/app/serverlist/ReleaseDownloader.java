/*
 * Downloads the releases document at UpdateUrl.url as a coroutine body and returns it as a
 * JSONArray. invoke builds a fresh instance through create and runs invokeSuspend once with Unit.
 * The body has no suspension points, so the parsed array is returned directly and not as a
 * suspension marker. Any failure leaves through rethrow, unwrapped.
 */
package app.serverlist;

import app.versions.UpdateUrl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;

/**
 * Fetches the body at UpdateUrl.url and returns it parsed as a JSONArray.
 */
public final class ReleaseDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public ReleaseDownloader(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored; the copy keeps only the continuation, with arity 2 to
        // match Function2.
        return new ReleaseDownloader(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ReleaseDownloader downloader = (ReleaseDownloader) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return downloader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);

            // openStream blocks while connecting and reading, so this code must run off the main
            // thread. The reader uses the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(UpdateUrl.url).openStream()));
            StringBuilder body = new StringBuilder();

            // The reader is closed also when reading fails partway.
            try {
                while (true) {
                    String nextLine = reader.readLine();

                    // readLine strips line terminators, so the lines are joined with nothing
                    // between them before parsing. An empty body gives an empty string, which
                    // JSONArray rejects with a JSONException.
                    if (nextLine == null) {
                        // This close is followed by the one in finally; closing an already closed
                        // BufferedReader has no effect.
                        reader.close();
                        return new JSONArray(body.toString());
                    }

                    body.append(nextLine);
                }
            } finally {
                reader.close();
            }
        } catch (Throwable throwable) {
            // Network, parsing and throwOnFailure errors all reach the caller as the same
            // throwable they started as.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
