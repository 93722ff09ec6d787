// Stand-in for Firebase Crashlytics' receiver of its own ("clx") analytics events, which can't be had here.
package analytics;

import events.EventReceiver;

public interface ClxEventReceiver extends EventReceiver {
}
