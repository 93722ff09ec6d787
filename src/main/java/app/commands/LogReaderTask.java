/*
 * Coroutine body that reads all of current.log from the app's private files as UTF-8 and returns
 * the text as a String. The stream and reader are each closed on success and on failure. Any
 * error, including FileNotFoundException when the log does not exist, reaches the coroutine's
 * caller unchanged through rethrow. The task takes its context from the OverlayWindow it was built
 * with.
 */
package app.commands;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import overlay.OverlayWindow;
import kotlin.ResultKt;
import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class LogReaderTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OverlayWindow window;

    public LogReaderTask(OverlayWindow window, Continuation completion) {
        super(2, completion);
        this.window = window;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create ignores value and makes a fresh task for each run, keeping the same window.
        return new LogReaderTask(this.window, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke builds the task for the given completion and runs its body straight away; the
        // body never suspends, so the result is the log text itself.
        return ((LogReaderTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed result passed in is rethrown before any file is touched.
            ResultKt.throwOnFailure(result);
            // hostContext must be an AppCompatActivity, or this cast throws.
            Context context = this.window.hostContext;
            FileInputStream input = ((AppCompatActivity) context).openFileInput("current.log");
            String text;
            // The nesting passes the stream to closeFinally even when building or reading the reader
            // fails. The reader gets the same treatment inside.
            try {
                Intrinsics.checkNotNull(input);
                Charset charset = Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(input, charset);
                // 8192 is the buffer size in chars; readText reads to the end of the stream, so a
                // large log is held in memory all at once.
                BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
                try {
                    text = TextStreamsKt.readText(reader);
                } catch (Throwable readError) {
                    CloseableKt.closeFinally(reader, readError);
                    throw readError;
                }
                CloseableKt.closeFinally(reader, null);
            } catch (Throwable streamError) {
                CloseableKt.closeFinally(input, streamError);
                throw streamError;
            }
            CloseableKt.closeFinally(input, null);
            return text;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
