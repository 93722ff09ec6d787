/*
 * Exports an open file stream to a content URI, then shows a snackbar naming the fragment's
 * rootFile. It runs as a suspend lambda whose invoke builds a fresh instance through create and
 * runs invokeSuspend. Both streams are closed with Kotlin's closeFinally, which adds a close
 * failure as suppressed to an exception already in flight instead of replacing it.
 */
package app.editor;

import android.net.Uri;
import android.view.View;

import com.peltavik.pmmpplugins.R;

import com.google.android.material.snackbar.Snackbar;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import lombok.SneakyThrows;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public final class CopyToUriCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final View view;

    public final FileInputStream inputStream;

    public final ServerFilesFragment owner;

    public final Uri uri;

    public CopyToUriCoroutine(FileInputStream input, View view, ServerFilesFragment owner, Uri uri, Continuation completion) {
        super(2, completion);
        this.inputStream = input;
        this.view = view;
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CopyToUriCoroutine(this.inputStream, this.view, this.owner, uri, completion);
    }

    @Override
    public final Object invoke(Object param, Object continuation) {
        return ((CopyToUriCoroutine) create(param, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // 两个流在结束或出错时都会关闭
        try {
            // A null uri skips the copy, but the input is still closed and the snackbar is still
            // shown.
            if (uri != null) {
                // The output stream comes from the fragment's ContentResolver, so the fragment
                // must be attached here; requireContext throws otherwise.
                OutputStream fileOutStream = owner.requireContext().getContentResolver().openOutputStream(uri);
                try {
                    IOUtils.copy(inputStream, fileOutStream);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(fileOutStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(fileOutStream, null);
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(inputStream, e);
            throw e;
        }
        CloseableKt.closeFinally(inputStream, null);
        // The snackbar is anchored to the root view so it shows no matter which view triggered the
        // copy.
        View rootView = view.getRootView();
        // rootFile must be set by now; checkNotNull throws a NullPointerException if it is null,
        // after the copy has already finished.
        File selectedFile = owner.rootFile;
        Intrinsics.checkNotNull(selectedFile);
        // The message is the file name, a space, then the localized files_exported string.
        Snackbar.make(rootView, selectedFile.getName() + " " + owner.getString(R.string.files_exported), 3000).show();
        return Unit.INSTANCE;
    }
}
