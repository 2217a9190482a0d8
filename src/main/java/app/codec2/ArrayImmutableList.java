package app.codec2;

import app.location2.ImmutableList;

/** A read-only list over the first {@code size} items of an array. */
public final class ArrayImmutableList extends ImmutableList {
    public final Object[] items;
    public final int size;

    public ArrayImmutableList(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkIndex(index, size);
        return items[index];
    }
}
