// Stand-in for Firebase Crashlytics' OnDemandCounter, which can't be had here.
package counters;

public class DemandCounter {
}
