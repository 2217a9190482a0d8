package app.collect;

import app.codec2.ListBackedMultimap;

import java.util.AbstractSet;
import java.util.Iterator;

/** Every key and value of a multimap, one entry a value (kind 3: a list multimap). */
public final class EntrySetView extends AbstractSet {
    public final Object multimap;
    public final int kind;

    public EntrySetView(Object multimap, int kind) {
        this.multimap = multimap;
        this.kind = kind;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(((ListBackedMultimap) multimap).map);
    }

    @Override
    public final int size() {
        return ((ListBackedMultimap) multimap).size;
    }
}
