// Stand-in for the Firebase analytics connector's set of refused origins, which can't be had here.
package listeners;

import java.util.HashSet;
import java.util.Set;

public final class Blocklist {
    public static final Set names = new HashSet();
}
