/*
 * Coroutine exception handler whose behaviour depends on kind: kinds 0, 1 and 3 drop the exception
 * silently, while 2 and any other value log its full stack trace at error level, under one of two
 * fixed tags.
 */
package app.editor;

import android.util.Log;

import kotlin.ExceptionsKt;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorLogConsumer extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final int kind;

    /**
     * The key given here is what identifies this element within a CoroutineContext.
     */
    public ErrorLogConsumer(CoroutineContext.Key<?> key, int kind) {
        super(key);
        this.kind = kind;
    }

    private final void ignoreKindZero(Throwable e) {}

    private final void ignoreKindOne(Throwable e) {}

    private final void ignoreKindThree(Throwable e) {}

    @Override
    public final void handleException(CoroutineContext context, Throwable e) {
        switch (kind) {
            case 0, 1:
                return;
            case 2:
                Log.e("rzzttrhtrhtrh", ExceptionsKt.stackTraceToString(e));
                break;
            case 3:
                return;
            default:
                Log.e("dfhgzjghjghjh", ExceptionsKt.stackTraceToString(e));
        }
        return;
    }
}
