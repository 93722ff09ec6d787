package app.editor;

import e3.ResultKt;
import e6.Downloader;
import H5.CoroutineScope;
import i.AppCompatActivity;
import n5.Unit;
import q5.Continuation;
import s5.SuspendLambda;
import y5.Function2;
import z5.Intrinsics;

/**
 * Coroutine body that passes the captured callback, request code, URL, file name and activity on
 * to Downloader.download.
 */
public final class DownloadStarter2 extends SuspendLambda implements Function2 {
    public final UpdateCallback $callback;
    public final int $requestCode;
    public final String $url;
    public final String $fileName;
    public final AppCompatActivity $activity;

    public DownloadStarter2(UpdateCallback callback, int requestCode, String url, String str, AppCompatActivity hostActivity, Continuation continuation) {
        super(2, continuation);
        this.$callback = callback;
        this.$requestCode = requestCode;
        this.$url = url;
        this.$fileName = str;
        this.$activity = hostActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadStarter2(this.$callback, this.$requestCode, this.$url, this.$fileName, this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadStarter2) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        ResultKt.throwOnFailure(_result);
        UpdateCallback callback = this.$callback;
        int requestCode = this.$requestCode;
        String url = this.$url;
        String str = this.$fileName;
        // The file name must be non-null. A null name throws here, before any download starts.
        Intrinsics.checkNotNull(str);
        // Every download started through this class passes false and null for these two arguments.
        Downloader.download(callback, requestCode, url, false, null, str, this.$activity);
        return Unit.INSTANCE;
    }
}
