// Stand-in for Firebase Crashlytics' FileStore, which can't be had here: its folders and null-safe listing.
package filestore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileStore {
    public Object rootDir;
    public Object crashReportsDir;
    public Object priorityReportsDir;
    public Object nativeReportsDir;

    public static List safeList(Object[] files) {
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }
}
