package app.collect;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/** Walks a multimap's map: each value of each key as one entry. */
public final class EntryIterator implements Iterator {
    public final Iterator keys;
    public Object key;
    public Iterator values = Collections.emptyIterator();

    public EntryIterator(Map map) {
        this.keys = map.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        while (!values.hasNext() && keys.hasNext()) {
            Map.Entry entry = (Map.Entry) keys.next();
            key = entry.getKey();
            values = ((Collection) entry.getValue()).iterator();
        }
        return values.hasNext();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        return new AbstractMap.SimpleImmutableEntry(key, values.next());
    }
}
