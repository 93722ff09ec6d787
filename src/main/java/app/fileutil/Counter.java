/*
 * Mutable long tally whose equality, hash and text all follow its current value.
 */
package app.fileutil;

import java.util.Objects;

public final class Counter {
    public long value;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Counter)) {
            return false;
        }
        Counter that = (Counter) o;
        return value == that.value;
    }

    @Override
    public final int hashCode() {
        // Boxes value and hashes it as a one-element array, so a value of 5 gives 31 + 5 = 36.
        return Objects.hash(this.value);
    }

    @Override
    public final String toString() {
        return Long.toString(this.value);
    }
}
