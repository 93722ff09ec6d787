// Stand-in for the completer of firebase-common's package-private concurrent.DelegatingScheduledFuture.
package concurrent;

import futures.CompletableResult;

public interface TaskFuture extends CompletableResult {
}
