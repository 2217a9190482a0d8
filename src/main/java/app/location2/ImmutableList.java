/*
 * Implements the read-only List contract on top of size() and get(int), which subclasses supply,
 * and builds every query, comparison and iterator here from those two calls. Mutators throw
 * UnsupportedOperationException. subList returns this, the shared empty list or a SubList view,
 * and iteration goes through ImmutableListIterator.
 */
package app.location2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import app.codec2.IndexChecks;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * Shared by every empty list so listIterator() need not allocate. It is bound to
     * EmptyList.EMPTY, and with a size of zero it never reads an element.
     */
    public static final ImmutableListIterator emptyIterator = new ImmutableListIterator(EmptyList.EMPTY, 0);

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object obj) {
        // Because indexOf returns -1 for null, contains(null) is always false.
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // Random-access lists are compared by index; any other list is walked with its iterator so
        // that it is not read by position.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object obj2 = get(i);
                Object obj3 = list.get(i);
                if (obj2 != obj3 && (obj2 == null || !obj2.equals(obj3))) {
                    return false;
                }
            }
            return true;
        }
        ImmutableListIterator listIterator = listIterator(0);
        Iterator it = list.iterator();
        Object next;
        Object next2;
        do {
            if (!listIterator.hasNext()) {
                // Both sides running out together means every pair matched; the loop ends on the
                // first mismatching pair and returns false.
                return !it.hasNext();
            }
            if (!it.hasNext()) {
                return false;
            }
            next = listIterator.next();
            next2 = it.next();
        } while (next == next2 || next != null && next.equals(next2));
        return false;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int i = 0; i < size; i++) {
            hash = (hash * 31) + get(i).hashCode();
        }
        return hash;
    }

    @Override
    public int copyIntoArray(Object[] objArr) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ImmutableList subList(int i, int i2) {
        IndexChecks.checkFromToIndex(i, i2, size());
        int i3 = i2 - i;
        if (i3 == size()) {
            return this;
        }
        if (i3 == 0) {
            return EmptyList.EMPTY;
        }
        return new SubList(this, i, i3);
    }

    @Override
    public final ImmutableListIterator listIterator(int i) {
        int size = size();
        if (i >= 0 && i <= size) {
            return isEmpty() ? emptyIterator : new ImmutableListIterator(this, i);
        }
        throw new IndexOutOfBoundsException(IndexChecks.outOfBoundsMessage(i, size, NPStringFog.decode("")));
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }
}
