/*
 * Optional that always holds a value: isPresent is true and get returns the stored reference.
 */
package supplier;

public final class Present extends Optional {
    public final Object value;

    public Present(Object reference) {
        this.value = reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final Object get() {
        return value;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Present) {
            Present other = (Present) object;
            // equals and hashCode call methods on value, so a null value makes them throw
            // NullPointerException.
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0x598df91c + value.hashCode();
    }

    @Override
    public final String toString() {
        // 13 is the length of the "Optional.of(" prefix plus the closing parenthesis.
        return new StringBuilder(13 + String.valueOf(value).length()).append("Optional.of(").append(String.valueOf(value)).append(")").toString();
    }
}
