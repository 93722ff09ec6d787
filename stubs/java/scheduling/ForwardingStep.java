// Stand-in for the Firebase Crashlytics continuation that sends the cached reports once the settings are known,
// which can't be had here.
package scheduling;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class ForwardingStep implements SuccessContinuation {
    public ForwardingStep(Object owner) {
    }

    @Override
    public Task then(Object settings) {
        return null;
    }
}
