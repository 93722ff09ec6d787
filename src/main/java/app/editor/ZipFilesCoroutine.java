package app.editor;

import config.CharsetConfig;
import context.Continuation;
import coroutine.SuspendTask;
import function.BinaryFunction;
import lombok.SneakyThrows;
import results.ResultChecks;
import taskcontext.TaskContext;
import unit.UnitValue;
import zip.ZipArchive;
import ziperror.ZipArchiveException;
import zipmodel.ZipModel;
import zipmodel.ZipParameters;
import ziptask.AddFilesParams;
import ziptask.AddFolderParams;
import ziptask.AddToZipTask;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 把文件或文件夹加入压缩包的协程
 */
public final class ZipFilesCoroutine extends SuspendTask implements BinaryFunction {

    public final File source;

    public final ZipArchive archiver;

    public ZipFilesCoroutine(File source, ZipArchive archiver, Continuation completion) {
        super(2, completion);
        this.source = source;
        this.archiver = archiver;
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        ZipArchive zipFile = archiver;
        // A missing path is not a directory, so it takes the single-file branch.
        if (source.isDirectory()) {
            ZipParameters parameters = new ZipParameters();
            if (!source.exists()) {
                throw new ZipArchiveException("folder does not exist");
            }
            if (!source.isDirectory()) {
                throw new ZipArchiveException("input folder is not a directory");
            }
            if (!source.canRead()) {
                throw new ZipArchiveException("cannot read input folder");
            }
            // The model must be read before the split check, because split or spanned archives
            // cannot be updated.
            zipFile.readModel();
            ZipModel model = zipFile.model;
            if (model == null) {
                throw new ZipArchiveException("internal error: zip model is null");
            }
            // The folder branch rejects any split model, while the file branch below rejects one
            // only when the zip file already exists.
            if (model.splitArchive) {
                throw new ZipArchiveException("This is a split archive. Zip file format does not allow updating split/spanned files");
            }
            // Both branches report progress through the archive's own progress object and use its
            // charset and buffer size.
            TaskContext taskContext = new TaskContext(zipFile.progress, 19);
            AddToZipTask task = new AddToZipTask(model, zipFile.headerWriter, taskContext, 1);
            CharsetConfig charsetConfig = new CharsetConfig(zipFile.charset, zipFile.bufferSize);
            task.execute(new AddFolderParams(source, parameters, charsetConfig));
        } else {
            // The single file travels as a one-item list, since the add-files task takes a list.
            List listToZip = Collections.singletonList(source);
            ZipParameters parameters = new ZipParameters();
            if (listToZip == null || listToZip.size() == 0) {
                throw new ZipArchiveException("input file List is null or empty");
            }
            zipFile.readModel();
            if (zipFile.model == null) {
                throw new ZipArchiveException("internal error: zip model is null");
            }
            if (zipFile.file.exists() && zipFile.model.splitArchive) {
                throw new ZipArchiveException("Zip file already exists. Zip file format does not allow updating split/spanned files");
            }
            ZipModel model = zipFile.model;
            TaskContext taskContext = new TaskContext(zipFile.progress, 19);
            AddToZipTask task = new AddToZipTask(model, zipFile.headerWriter, taskContext, 0);
            CharsetConfig charsetConfig = new CharsetConfig(zipFile.charset, zipFile.bufferSize);
            task.execute(new AddFilesParams(listToZip, parameters, charsetConfig));
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ZipFilesCoroutine(source, archiver, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((ZipFilesCoroutine) create(param, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }
}
