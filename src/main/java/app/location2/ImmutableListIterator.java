/*
 * Walks an ImmutableList in both directions by keeping a cursor between elements and reading each
 * element through the list's get. The size is captured at construction and bounds every move; add
 * and set always throw.
 */
package app.location2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.codec2.IndexChecks;
import app.media.ListIteratorBase;

public final class ImmutableListIterator extends ListIteratorBase implements ListIterator {
    /**
     * Cursor position, from 0 to size: next() returns the element at index, previous() the one
     * before it.
     */
    public int index;
    public final ImmutableList list;
    /**
     * Captured at construction; hasNext compares against this value, not a fresh size().
     */
    public final int size;

    public final Object getItem(int i) {
        return this.list.get(i);
    }

    public ImmutableListIterator(ImmutableList immutableList, int i) {
        super(1);
        int size2 = immutableList.size();
        // The start position must lie within 0 to size inclusive, or the constructor throws.
        if (i >= 0 && i <= size2) {
            this.size = size2;
            this.index = i;
            this.list = immutableList;
            return;
        }
        throw new IndexOutOfBoundsException(IndexChecks.outOfBoundsMessage(i, size2, NPStringFog.decode("")));
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Returns the element at the old cursor and leaves the cursor just after it.
            int i = this.index;
            this.index = i + 1;
            return getItem(i);
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Moves the cursor back first, then returns that element, so a next() right after
            // previous() returns the same element again.
            int i = this.index - 1;
            this.index = i;
            return getItem(i);
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
