package app.collections;

import java.util.AbstractList;

/** Stand-in for Guava's ImmutableList, whose array-view members are package-private: only what ListSlice uses. */
public abstract class AbstractImmutableList extends AbstractList<Object> {
    public abstract int arrayStart();

    public abstract int arrayEnd();

    public abstract Object[] backingArray();

    @Override
    public abstract AbstractImmutableList subList(int fromIndex, int toIndex);
}
