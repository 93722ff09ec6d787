// Stand-in for Firebase Crashlytics' shared worker executor, which can't be had here.
package common;

import java.util.concurrent.ExecutorService;

public final class Workers {
    public static ExecutorService executor;
}
