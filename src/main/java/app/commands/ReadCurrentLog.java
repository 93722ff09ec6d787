/*
 * Coroutine body that reads the whole file current.log from the app's private files as UTF-8 text
 * and returns it as the coroutine result. Both streams are closed through closeFinally in the way
 * Kotlin's use blocks do it. Any error, including a checked IOException such as
 * FileNotFoundException when the file is absent, is rethrown unchanged through sneakyThrow. The
 * fragment must be attached, because requireContext throws otherwise.
 */
package app.commands;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ReadCurrentLog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConsoleFragment fragment;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReadCurrentLog(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadCurrentLog) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // openFileInput opens the file in the app's internal files directory and throws
            // FileNotFoundException if it does not exist.
            FileInputStream input = fragment.requireContext().openFileInput("current.log");
            String readText;
            try {
                Intrinsics.checkNotNull(input);
                // The reader uses a 8192-character buffer, and the charset is UTF-8.
                Reader inputStreamReader = new InputStreamReader(input, Charsets.UTF_8);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                try {
                    // Reads to the end of the stream, so the whole file is held in memory as one
                    // String.
                    readText = TextStreamsKt.readText(bufferedReader);
                } catch (Throwable e) {
                    // Each stream is passed to closeFinally on both paths: with the thrown error on
                    // failure and with null on success. The reader goes first, then the file
                    // stream.
                    CloseableKt.closeFinally(bufferedReader, e);
                    throw e;
                }
                // With a null cause, an exception thrown by close propagates normally; with a
                // cause, it is added to that cause as suppressed.
                CloseableKt.closeFinally(bufferedReader, null);
            } catch (Throwable e) {
                CloseableKt.closeFinally(input, e);
                throw e;
            }
            CloseableKt.closeFinally(input, null);
            return readText;
        } catch (Throwable thrown) {
            // The original Throwable is rethrown as is; the RuntimeException return type only lets
            // this line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so it never fails, and checked exceptions pass through
        // without being declared.
        throw (T) thrown;
    }

    public ReadCurrentLog(ConsoleFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }
}
