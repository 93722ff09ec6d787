/*
 * Extracts every entry of a zip archive into the owning fragment's server directory, as a suspend
 * lambda whose invoke builds a fresh instance through create and then runs invokeSuspend. The
 * archive is read with zip4j, and the output goes to whatever path serverFile holds at the moment
 * the step runs.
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
import net.lingala.zip4j.ZipFile;

import java.io.File;

/**
 * 把选定的压缩包解压到服务器目录的协程
 */
public final class ExtractZipCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File target;

    public final ServerFilesFragment owner;

    public ExtractZipCoroutine(ServerFilesFragment owner, File target, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ExtractZipCoroutine(owner, target, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((ExtractZipCoroutine) create(param, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The ZipFile object is built before serverFile is checked, so a null serverFile fails
        // before anything is extracted.
        ZipFile archive = new ZipFile(target);
        ServerFile serverFile = owner.serverFile;
        if (serverFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverFile");
            throw null;
        }
        String outputPath = serverFile.getPath();
        // @SneakyThrows lets zip4j's checked ZipException leave invokeSuspend without being
        // declared, so the caller sees extraction failures directly.
        archive.extractAll(outputPath);
        return Unit.INSTANCE;
    }
}
