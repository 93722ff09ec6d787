// Stand-in for the measurement SDK's AppMeasurementSdk (play-services-measurement-api), which can't be had here:
// listener registration and the internal client it wraps (delegate).
package scheduling;

public class Scheduler {
    public Object delegate;

    public void post(Object listener) {
    }
}
