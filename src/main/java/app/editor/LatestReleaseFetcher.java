/*
 * Coroutine body that downloads the newest release record from the GitHub releases API and turns
 * it into an UpdateData through UpdateChecker.parseVersion. The query asks for one release per
 * page, and parseVersion reads element 0 of the returned JSON array. Network and parse errors are
 * not caught here; they leave the coroutine as exceptions.
 */
package app.editor;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LatestReleaseFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    public LatestReleaseFetcher(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LatestReleaseFetcher(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance for this call and runs it with Unit as the resumed value, the
        // usual shape of a Kotlin suspend lambda.
        return ((LatestReleaseFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        try {
            ResultKt.throwOnFailure(_result);
            URL url = new URL("https://api.github.com/repos/example-owner/example-repo/releases?per_page=1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            UpdateData release;
            try {
                release = UpdateChecker.parseVersion(TextStreamsKt.readText(reader));
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // On failure the reader is closed with the original error passed in, so an
                    // error from close is attached to it as suppressed and does not replace it.
                    CloseableKt.closeFinally(reader, th);
                }
            }
            CloseableKt.closeFinally(reader, null);
            return release;
        } catch (Throwable undeclared) {
            // Any Throwable, checked ones included, leaves through rethrow unchanged.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
