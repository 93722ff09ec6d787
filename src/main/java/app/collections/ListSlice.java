/*
 * Presents the length elements of a parent list that start at offset as a list of its own, without
 * copying any elements. Each index or range is checked against length and then shifted by offset
 * before the call goes to the parent, and the array bounds are the parent's start plus that
 * offset.
 */
package app.collections;

import com.google.common.base.Preconditions;

/* A read-only view of a range of another list that shares its backing array. */
public final class ListSlice extends AbstractImmutableList {

    public final AbstractImmutableList parent;
    public final transient int offset;

    public final transient int length;

    public ListSlice(AbstractImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int arrayEnd() {
        // Example: parent start 4, offset 2 and length 3 give arrayStart 6 and arrayEnd 9.
        return this.parent.arrayStart() + this.offset + this.length;
    }

    @Override
    public final int arrayStart() {
        return this.parent.arrayStart() + this.offset;
    }

    @Override
    public final Object[] backingArray() {
        return this.parent.backingArray();
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        // Index 0 of this view reads the parent's element at offset.
        return this.parent.get(index + this.offset);
    }

    @Override
    public final AbstractImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        int start = this.offset;
        return this.parent.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
