package app.encoding;

/**
 * A data class to hold encoding information
 *
 * @property name The name of the encoding
 */
public final class Encoding {
    /**
     * Never null: the constructor rejects null, so equals, hashCode and toString use name without
     * checks.
     */
    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    /** Indicates whether some other object is "equal to" this one. */
    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof Encoding && name.equals(((Encoding) obj).name));
    }

    /** Returns a hash code value for the object. */
    @Override
    public final int hashCode() {
        // The XOR with a constant keeps equal names at equal hash codes, so the equals contract
        // holds.
        return name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
