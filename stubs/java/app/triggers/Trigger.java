// Stand-in for Firebase's AnalyticsConnector (firebase-measurement-connector), which can't be had here: the listener
// registration TriggerCache implements, and the AnalyticsConnectorHandle it returns.
package app.triggers;

import app.core.Dispatcher;

public interface Trigger {
    Handle createHandler(String name, Dispatcher dispatcher);

    final class Handle {
        public Handle(int kind) {
        }
    }
}
