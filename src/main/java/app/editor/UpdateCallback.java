/*
 * Reports the outcome of an update run to its caller, with no payload.
 */
package app.editor;

public interface UpdateCallback {
    void onFailure();

    void onSuccess();
}
