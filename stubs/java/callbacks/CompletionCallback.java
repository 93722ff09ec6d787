// Stand-in for an unidentified library's no-argument completion callback, merged into DispatchAdapter by R8.
package callbacks;

public interface CompletionCallback {
    void onSuccess();
}
