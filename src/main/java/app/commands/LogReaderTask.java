package app.commands;

import activity.HostActivity;

import android.content.Context;

import base.UnitValue;
import checks.NullChecks;
import continuation.ResumeHandle;
import coroutines.Scope;
import functions.BinaryFunction;
import lambdas.SuspendBlock;
import overlay.OverlayWindow;
import results.ResultChecks;
import text.Encodings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Coroutine body that reads all of "current.log" from app-private storage and returns it as one
 * string.
 */
public final class LogReaderTask extends SuspendBlock implements BinaryFunction {
    public final OverlayWindow context;

    public LogReaderTask(OverlayWindow overlayWindow, ResumeHandle handle) {
        super(2, handle);
        this.context = overlayWindow;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle handle) {
        return new LogReaderTask(this.context, handle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogReaderTask) create((Scope) obj, (ResumeHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultChecks.throwOnFailure(obj);
            // hostContext must be a HostActivity, or this cast throws.
            Context context2 = (Context) this.context.hostContext;
            // openFileInput throws FileNotFoundException while no log exists yet. rethrow passes
            // that exception to the caller.
            FileInputStream openFileInput = ((HostActivity) context2).openFileInput("current.log");
            String text;
            // The nesting passes the stream to c_2.j even when building or reading the reader
            // fails. The reader gets the same treatment inside.
            try {
                NullChecks.checkNotNull(openFileInput);
                Charset charset = Encodings.CHARSET;
                InputStreamReader inputStreamReader = new InputStreamReader(openFileInput, charset);
                BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
                try {
                    text = com.bumptech.glide.e_2.o(reader);
                } catch (Throwable readError) {
                    com.bumptech.glide.c_2.j(reader, readError);
                    throw readError;
                }
                com.bumptech.glide.c_2.j(reader, null);
            } catch (Throwable streamError) {
                com.bumptech.glide.c_2.j(openFileInput, streamError);
                throw streamError;
            }
            com.bumptech.glide.c_2.j(openFileInput, null);
            // The whole file is held in memory, so a large log costs its full size.
            return text;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable without wrapping it.
        throw (T) thrown;
    }
}
