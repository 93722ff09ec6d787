// Stand-in for Firebase Crashlytics' on-demand upload Settings, which can't be had here.
package settings;

public class QueueSettings {
    public double ratePerSecond;
    public double backoffFactor;
    public long intervalSeconds;
}
