package app.media;

import java.util.Iterator;

/** Base of the read-only list iterators: removing is not supported. The int is the number callers pass. */
public abstract class ListIteratorBase implements Iterator {
    public ListIteratorBase(int unused) {
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
