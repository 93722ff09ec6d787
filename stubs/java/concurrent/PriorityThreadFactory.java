// Stand-in for firebase-common's package-private concurrent.CustomThreadFactory: what DispatchRunnable case 7 applies.
package concurrent;

import android.os.StrictMode;

public class PriorityThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
