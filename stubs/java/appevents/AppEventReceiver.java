// Stand-in for Firebase Crashlytics' breadcrumb receiver of app analytics events, which can't be had here.
package appevents;

import events.EventReceiver;

public interface AppEventReceiver extends EventReceiver {
}
