/*
 * Holds the fragment typed as Object, so readers must cast it to the fragment class they expect.
 */
package refs;

/**
 * Holds the open status screen (app.serverstatus.StatusFragment) in ServerConsole.statusScreen, where
 * StatsParser finds it to hand each parsed statistics line to it.
 */
public final class FragmentRef {
    public final Object fragment;

    public FragmentRef(Object fragment) {
        this.fragment = fragment;
    }
}
