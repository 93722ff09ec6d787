/*
 * Adds one file or folder to a zip4j archive, as a suspend lambda whose invoke builds a fresh
 * instance through create and runs invokeSuspend. create passes the same ZipFile on to each new
 * instance.
 */
package app.editor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import lombok.SneakyThrows;
import net.lingala.zip4j.ZipFile;

import java.io.File;

/**
 * 把文件或文件夹加入压缩包的协程
 */
public final class ZipFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File source;

    public final ZipFile archiver;

    public ZipFilesCoroutine(File source, ZipFile archiver, Continuation completion) {
        super(2, completion);
        this.source = source;
        this.archiver = archiver;
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Folders go through addFolder along with their contents; anything else, including a path
        // that does not exist, goes to addFile.
        if (source.isDirectory()) {
            archiver.addFolder(source);
        } else {
            archiver.addFile(source);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ZipFilesCoroutine(source, archiver, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((ZipFilesCoroutine) create(param, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
