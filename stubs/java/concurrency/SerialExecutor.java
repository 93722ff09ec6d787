// Stand-in for Firebase Crashlytics' serial CrashlyticsWorker, which can't be had here.
package concurrency;

import java.util.concurrent.Executor;

public interface SerialExecutor extends Executor {
}
