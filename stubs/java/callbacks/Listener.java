// Stand-in for the Firebase analytics connector's "clx" (Crashlytics) listener wrapper, which can't be had here.
package callbacks;

public class Listener {
    public Object dispatcher;

    public Listener(int kind, boolean unused) {
    }
}
