package app.editor;

import kotlin.ResultKt;
import app.download.Downloader;
import kotlinx.coroutines.CoroutineScope;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Coroutine body that passes the captured callback, version code, version name ($url), download
 * URL ($fileName) and activity on to Downloader.start.
 */
public final class DownloadStarter2 extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // The download URL must be non-null. A null URL throws here, before any download starts.
        Intrinsics.checkNotNull(str);
        // Every download started through this class passes false and null for these two arguments.
        Downloader.start(callback, requestCode, url, false, null, str, this.$activity);
        return Unit.INSTANCE;
    }
}
