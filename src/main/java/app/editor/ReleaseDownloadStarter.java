/*
 * A coroutine body that starts a server release download. It carries the callback, version code
 * and name, URL and activity it was built with into Downloader.start, asking for the server file
 * rather than a plugin. It does no waiting of its own: Downloader.start shows the dialog and
 * launches the actual work, so invokeSuspend returns Unit as soon as that is set up.
 */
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
 * Coroutine body that passes the captured callback, version code, version name, download URL and
 * activity on to Downloader.start.
 */
public final class ReleaseDownloadStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UpdateCallback $callback;
    public final int $versionCode;
    public final String $versionName;
    public final String $downloadUrl;
    public final AppCompatActivity $activity;

    /**
     * The arguments are stored as given; nothing is checked until invokeSuspend runs.
     */
    public ReleaseDownloadStarter(UpdateCallback callback, int versionCode, String versionName, String downloadUrl, AppCompatActivity hostActivity, Continuation continuation) {
        super(2, continuation);
        this.$callback = callback;
        this.$versionCode = versionCode;
        this.$versionName = versionName;
        this.$downloadUrl = downloadUrl;
        this.$activity = hostActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy shares the same captured values, and the obj argument plays no part.
        return new ReleaseDownloadStarter(this.$callback, this.$versionCode, this.$versionName, this.$downloadUrl, this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh copy bound to the given continuation and runs it at once with
        // Unit, so the same object can be invoked more than once.
        return ((ReleaseDownloadStarter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        // A failed result is rethrown before the URL check, so no dialog appears.
        ResultKt.throwOnFailure(_result);
        // The download URL must be non-null. A null URL throws here, before any download starts.
        Intrinsics.checkNotNull(this.$downloadUrl);
        // Every download started through this class passes false and null for these two arguments.
        Downloader.start(this.$callback, this.$versionCode, this.$versionName, false, null, this.$downloadUrl, this.$activity);
        return Unit.INSTANCE;
    }
}
