// Stand-in for firebase-components' package-private OptionalProvider: the fields DispatchRunnable case 4 sets.
package components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class DeferredProvider {
    public static final Provider EMPTY = () -> null;
    public Deferred.DeferredHandler handler;
    public volatile Provider delegate = EMPTY;
}
