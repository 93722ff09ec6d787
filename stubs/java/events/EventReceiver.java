// Stand-in for Firebase Crashlytics' AnalyticsEventReceiver, which can't be had here.
package events;

import android.os.Bundle;

public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
