// Stand-in for Firebase Crashlytics' CrashlyticsReportPersistence, which can't be had here.
package filestore;

import java.io.File;
import java.util.List;

public class ReportStore {
    public FileStore fileStore;

    public static void deleteAll(List files) {
        for (Object file : files) {
            ((File) file).delete();
        }
    }
}
