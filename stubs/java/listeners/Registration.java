// Stand-in for the Firebase analytics connector's measurement-event listener wrapper, which can't be had here.
package listeners;

public class Registration {
    public Registration(Object handler, int kind) {
    }
}
