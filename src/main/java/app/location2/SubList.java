package app.location2;

import app.codec2.IndexChecks;

// A view of length elements of a read-only list from offset on (ImmutableList.subList).
public final class SubList extends ImmutableList {
    public final ImmutableList parent;
    public final int offset;
    public final int length;

    public SubList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public Object get(int i) {
        IndexChecks.checkIndex(i, this.length);
        return this.parent.get(i + this.offset);
    }
}
