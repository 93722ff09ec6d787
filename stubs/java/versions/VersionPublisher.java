// Stand-in for firebase-common's platforminfo.DefaultUserAgentPublisher, whose constructor is package-private.
package versions;

import java.util.Set;

public class VersionPublisher {
    public final Set versions;
    public final VersionRegistrar registrar;

    public VersionPublisher(Set versions, VersionRegistrar registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
