// Stand-in for Firebase Crashlytics' CrashlyticsController, which can't be had here: what its unsent-reports
// continuation (Dispatcher.then) reads.
package crash;

import com.google.android.gms.tasks.TaskCompletionSource;

import concurrency.SerialExecutor;
import filestore.FileStore;
import filters.ReportFileFilter;

public class CrashController {
    public static ReportFileFilter REPORT_FILTER;
    public FileStore fileStore;
    public ReportManager reportManager;
    public TaskCompletionSource unsentReportsAction;
    public DataCollection dataCollection;
    public Workers executors;

    /** Stand-in for Crashlytics' SessionReportingCoordinator: its report store. */
    public static class ReportManager {
        public Object store;
    }

    /** Stand-in for Crashlytics' CrashlyticsWorkers. */
    public static class Workers {
        public SerialExecutor common;
    }
}
