/*
 * Coroutine body that reads the editor's current file as UTF-8 and returns its whole text as a
 * StringBuilder. A LineCallback of kind 1 appends each line followed by a newline, so the result
 * ends with a newline even when the file does not. I/O errors are rethrown unchanged to whoever
 * runs the coroutine.
 */
package app.editor;

import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class FileLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorFragment fragment;

    public FileLoader(EditorFragment editorFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editorFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileLoader(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke returns the StringBuilder produced by invokeSuspend, so callers receive the file
        // text.
        return ((FileLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            StringBuilder sb = new StringBuilder();
            ServerFile serverFile = this.fragment.serverFile;
            if (serverFile == null) {
                // serverFile must be set on the fragment before this runs; otherwise the load
                // fails with UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("serverFile");
                throw null;
            }
            String path = serverFile.getPath();
            File file = new File(path);
            Charset utf8 = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(utf8, "forName(...)");
            // forEachLine closes the reader, and with it this stream, after the last line or when
            // reading throws.
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, utf8);
            // reads every line into sb
            TextStreamsKt.forEachLine(new BufferedReader(inputStreamReader, 8192), new LineCallback(sb, 1));
            return sb;
        } catch (Throwable thrown) {
            // FileNotFoundException and other I/O failures leave the coroutine as their own type,
            // not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
