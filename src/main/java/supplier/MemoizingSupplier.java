/*
 * Calls its delegate on the first get that succeeds and returns that cached result from then on,
 * null included; if the delegate throws, nothing is cached and the next get tries again. Both
 * cache fields are transient, so a deserialized copy starts uncached.
 */
package supplier;

import com.google.common.base.Supplier;
import java.io.Serializable;

public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    public transient volatile boolean initialized;
    // "cachedValue" is read after the volatile read of "initialized".
    public transient Object cachedValue;

    public MemoizingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // A 2-field variant of Double Checked Locking.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    Object value = delegate.get();
                    cachedValue = value;
                    // initialized is written after cachedValue, so the volatile write publishes
                    // the value to any thread that later reads initialized as true.
                    initialized = true;
                    return value;
                }
            }
        }
        return cachedValue;
    }

    @Override
    public final String toString() {
        Object shown;
        if (initialized) {
            shown = "<supplier that returned " + String.valueOf(cachedValue) + ">";
        } else {
            shown = delegate;
        }
        return "Suppliers.memoize(" + String.valueOf(shown) + ")";
    }
}
