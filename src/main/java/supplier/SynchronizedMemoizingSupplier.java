/*
 * Memoizing supplier that runs its delegate once, under the object's lock, then drops the delegate
 * and keeps only the cached result.
 */
package supplier;

import com.google.common.base.Supplier;
import java.util.Objects;

public final class SynchronizedMemoizingSupplier implements Supplier {

    public volatile Supplier delegate;
    public volatile boolean initialized;
    public Object cachedValue;

    @Override
    public final Object get() {
        // A 2-field variant of Double Checked Locking.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // requireNonNull throws if no delegate is set. Once cachedValue is written,
                    // the delegate is never read again, so the field is cleared.
                    Object nonNullValue = Objects.requireNonNull(delegate).get();
                    cachedValue = nonNullValue;
                    initialized = true;
                    delegate = null; // let go of reference to delegate
                    return nonNullValue;
                }
            }
        }
        return cachedValue;
    }

    @Override
    public final String toString() {
        // Reads the volatile field once, so the null check and the printed value refer to the same
        // delegate.
        Object delegate = this.delegate;
        if (delegate == null) {
            delegate = "<supplier that returned " + String.valueOf(cachedValue) + ">";
        }
        return "Suppliers.memoize(" + String.valueOf(delegate) + ")";
    }
}
