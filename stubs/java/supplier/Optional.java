package supplier;

/** Stand-in for Guava's Optional, whose constructor is package-private: only the members Present overrides. */
public abstract class Optional {
    public abstract boolean isPresent();

    public abstract Object get();
}
