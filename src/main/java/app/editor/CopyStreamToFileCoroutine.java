/*
 * Copies an input stream into a named file inside the owning fragment's server directory, as a
 * suspend lambda whose invoke builds a fresh instance through create and then runs invokeSuspend.
 * The target is checked against the directory after both are made canonical, so a name that
 * resolves outside it fails with an IOException before any file is opened. The result is the byte
 * count from IOUtils.copy, boxed as an Integer.
 */
package app.editor;

import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import lombok.SneakyThrows;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把输入流复制到服务器目录下文件的协程
 */
public final class CopyStreamToFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final InputStream inputStream;

    public final ServerFilesFragment owner;

    public final String fileName;

    public CopyStreamToFileCoroutine(InputStream inputStream, ServerFilesFragment owner, String fileName, Continuation completion) {
        super(2, completion);
        this.inputStream = inputStream;
        this.owner = owner;
        this.fileName = fileName;
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        Integer result;
        ResultKt.throwOnFailure(obj);
        {
            FileOutputStream outputStream;
            // A null serverFile makes the Kotlin runtime throw its uninitialized-property error;
            // the throw null after it is never reached.
            ServerFile serverFile = owner.serverFile;
            if (serverFile == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serverFile");
                throw null;
            }
            String targetPath = serverFile.getPath() + "/" + fileName;
            // Canonical forms resolve ".." segments, so the name "../x" under /srv becomes /x,
            // which then fails the inside check.
            File baseDir = new File(serverFile.getPath() + "/").getCanonicalFile();
            File targetFile = new File(targetPath).getCanonicalFile();
            if (!isInside(baseDir, targetFile)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            outputStream = new FileOutputStream(targetPath);
            // The file is closed whether or not the copy succeeds.
            try {
                int bytesCopied = IOUtils.copy(this.inputStream, outputStream);
                result = Integer.valueOf(bytesCopied);
            } finally {
                outputStream.close();
            }
            return result;
        }
    }

    /**
     * Adds a trailing separator before the prefix test, so with base /srv the prefix is /srv/ and
     * a sibling such as /srv2/a does not count as inside; the base path itself does not count as
     * inside either.
     */
    private static boolean isInside(File baseDir, File target) {
        String basePath = baseDir.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getPath().startsWith(basePath);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CopyStreamToFileCoroutine(this.inputStream, this.owner, fileName, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((CopyStreamToFileCoroutine) create(param, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
