/*
 * Coroutine body that appends one message to the file current.log in the app's internal files
 * directory. ServerConsole.writeLog runs it on the IO dispatcher, and ServerConsole.clearLog
 * empties the same file. create copies the context and message into a fresh instance for the new
 * continuation.
 */
package app.console;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LogWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String message;

    public LogWriter(Context context, String message, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LogWriter(this.context, this.message, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        LogWriter writer = (LogWriter) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // With a null context the parent is null, so the path is just the relative name
        // current.log.
        File logFile = new File(context != null ? context.getFilesDir() : null, "current.log");
        // Appends as UTF-8 and creates the file if it is absent; no line break is added to the
        // message.
        kotlin.io.FilesKt.appendText(logFile, message, StandardCharsets.UTF_8);

        return Unit.INSTANCE;
    }
}
