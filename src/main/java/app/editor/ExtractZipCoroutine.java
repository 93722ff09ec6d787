package app.editor;

import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

import checks.NullChecks;
import config.CharsetConfig;
import context.Continuation;
import coroutine.SuspendTask;
import function.BinaryFunction;
import lombok.SneakyThrows;
import params.ExtractParameters;
import results.ResultChecks;
import strings.StringChecks;
import taskcontext.TaskContext;
import unit.UnitValue;
import zip.ZipArchive;
import ziperror.ZipArchiveException;
import zipmodel.ZipModel;
import ziptask.ExtractAllParams;
import ziptask.ExtractAllTask;

import java.io.File;

/**
 * 把选定的压缩包解压到服务器目录的协程
 */
public final class ExtractZipCoroutine extends SuspendTask implements BinaryFunction {

    public final File target;

    public final ServerFilesFragment adapter;

    public ExtractZipCoroutine(ServerFilesFragment adapter, File target, Continuation completion) {
        super(2, completion);
        this.adapter = adapter;
        this.target = target;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ExtractZipCoroutine(adapter, target, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((ExtractZipCoroutine) create(param, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // The archive is opened on the chosen zip file, and its contents go into the server file's
        // path.
        ZipArchive archive = new ZipArchive(target);
        FileAdapter$ServerFile serverFile = adapter.serverFile;
        if (serverFile == null) {
            NullChecks.throwUninitialized("serverFile");
            throw null;
        }
        String outputPath = serverFile.getPath();
        ExtractParameters parameters = new ExtractParameters(31 - 2);
        // The output path is validated before any directory is created.
        if (!StringChecks.isValid(outputPath)) {
            throw new ZipArchiveException("output path is null or invalid");
        }
        {
            File outputDir = new File(outputPath);
            // An existing path must be a directory; a missing one is created with its parents, and
            // a false result from mkdirs fails the task.
            if (outputDir.exists()) {
                if (!outputDir.isDirectory()) {
                    throw new ZipArchiveException("output directory is not valid");
                }
            } else if (!outputDir.mkdirs()) {
                throw new ZipArchiveException("Cannot create output directories");
            }
            // 尚未读取时先读取压缩包结构
            ZipModel model = archive.model;
            // The model is read only if not yet loaded; the second check catches a read that still
            // leaves it null.
            if (archive.model == null) {
                archive.readModel();
                model = archive.model;
            }
            if (archive.model == null) {
                throw new ZipArchiveException("Internal error occurred when extracting zip file");
            }
            {
                // Extracts every entry using the archive's charset, buffer size and progress
                // object.
                new ExtractAllTask(model, parameters, new TaskContext(archive.progress, 19)).execute(new ExtractAllParams(outputPath, new CharsetConfig(archive.charset, archive.bufferSize)));
                return UnitValue.INSTANCE;
            }
        }
    }
}
