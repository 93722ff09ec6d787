// Stand-in for firebase-components' package-private LazySet: the sets DispatchRunnable case 5 fills.
package components;

import java.util.HashSet;
import java.util.Set;

public class ProviderSet {
    public volatile Set values;
    public final Set pending = new HashSet();
}
