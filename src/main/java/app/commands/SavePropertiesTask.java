package app.commands;

import base.UnitValue;
import checks.NullChecks;
import continuation.ResumeHandle;
import coroutines.Scope;
import functions.BinaryFunction;
import lambdas.SuspendBlock;
import results.ResultChecks;
import text.Encodings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * Coroutine body that writes the fragment's properties to propertiesFile. saveProperties runs it
 * on the io dispatcher.
 */
public final class SavePropertiesTask extends SuspendBlock implements BinaryFunction {
    public final PropertiesFragment fragment;

    public SavePropertiesTask(PropertiesFragment propertiesFragment, ResumeHandle handle) {
        super(2, handle);
        this.fragment = propertiesFragment;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle handle) {
        return new SavePropertiesTask(this.fragment, handle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation, runs it at once and returns unit.
        SavePropertiesTask task = (SavePropertiesTask) create((Scope) obj, (ResumeHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultChecks.throwOnFailure(obj);
            PropertiesFragment fragment = this.fragment;
            Properties properties = fragment.properties;
            File file = fragment.propertiesFile;
            // propertiesFile is assigned in onViewCreated, so a save before that throws an
            // uninitialized-property error.
            if (file == null) {
                NullChecks.throwUninitialized("propertiesFile");
                throw null;
            }
            Charset charset = Encodings.CHARSET;
            // FileOutputStream truncates the file, so the whole property set is rewritten each
            // time. A null comment makes store write only its timestamp line.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), charset);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter, 8192);
            properties.store(new BufferedWriter(bufferedWriter), null);
            return UnitValue.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is rethrown unwrapped. The return type
        // lets callers write "throw".
        throw (T) thrown;
    }
}
