/*
 * Coroutine body that writes the fragment's properties object to its propertiesFile as UTF-8,
 * replacing what the file held before. saveProperties runs it on the IO dispatcher. propertiesFile
 * must have been set by onViewCreated first, or an uninitialized-property error is thrown. Any IO
 * error reaches the caller unchanged through rethrow.
 */
package app.commands;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Properties;

public final class SavePropertiesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PropertiesFragment fragment;

    public SavePropertiesTask(PropertiesFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SavePropertiesTask(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke runs the body once and returns Unit, discarding invokeSuspend's own result.
        SavePropertiesTask task = (SavePropertiesTask) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            PropertiesFragment fragment = this.fragment;
            Properties properties = fragment.properties;
            File file = fragment.propertiesFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("propertiesFile");
                throw null;
            }
            Charset charset = Charsets.UTF_8;
            // FileOutputStream truncates an existing file, so a failure during store can leave it
            // partly written.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), charset);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter, 8192);
            // The writers and the file are closed whether or not the store succeeds.
            try {
                // store writes a date comment line, then every entry with special characters
                // escaped; entry order follows the table rather than the file, and comments from
                // the loaded file are not written. It flushes the inner writer before returning.
                properties.store(new BufferedWriter(bufferedWriter), null);
            } finally {
                bufferedWriter.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
