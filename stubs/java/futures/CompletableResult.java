// Stand-in for firebase-common's package-private DelegatingScheduledFuture.Completer.
package futures;

public interface CompletableResult {
    void set(Object value);

    void setException(Throwable t);
}
