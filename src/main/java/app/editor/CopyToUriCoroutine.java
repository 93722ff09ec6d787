package app.editor;

import android.net.Uri;
import android.view.View;

import checks.NullChecks;
import context.Continuation;
import coroutine.SuspendTask;
import function.BinaryFunction;
import lombok.SneakyThrows;
import notice.Toaster;
import results.ResultChecks;
import streams.StreamCopier;
import unit.UnitValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public final class CopyToUriCoroutine extends SuspendTask implements BinaryFunction {

    public final View view;

    public final FileInputStream inputStream;

    public final ServerFilesFragment adapter;

    public final Uri uri;

    public CopyToUriCoroutine(FileInputStream input, View view, ServerFilesFragment adapter, Uri uri, Continuation completion) {
        super(2, completion);
        this.inputStream = input;
        this.view = view;
        this.adapter = adapter;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CopyToUriCoroutine(this.inputStream, this.view, this.adapter, uri, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((CopyToUriCoroutine) create(param, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        FileInputStream input = inputStream;
        // 两个流在结束或出错时都会关闭
        try {
            // A null uri skips the copy, but the input is still closed and the toast is still
            // shown.
            if (uri != null) {
                OutputStream fileOutStream = adapter.requireContext().getContentResolver().openOutputStream(uri);
                try {
                    StreamCopier.copy(input, fileOutStream);
                } catch (Throwable e) {
                    com.bumptech.glide.c_2.j(fileOutStream, e);
                    throw e;
                }
                com.bumptech.glide.c_2.j(fileOutStream, null);
            }
        } catch (Throwable e) {
            com.bumptech.glide.c_2.j(input, e);
            throw e;
        }
        com.bumptech.glide.c_2.j(input, null);
        // The toast is anchored to the root view so it shows no matter which view triggered the
        // copy.
        View rootView = view.getRootView();
        File selectedFile = adapter.selectedFile;
        // selectedFile must already be set; this check runs only after the copy has finished.
        NullChecks.checkNotNull(selectedFile);
        // The message is the file name followed by a string resource.
        Toaster.make(rootView, selectedFile.getName() + " " + adapter.getString(2131951728), 3000).show();
        return UnitValue.INSTANCE;
    }
}
