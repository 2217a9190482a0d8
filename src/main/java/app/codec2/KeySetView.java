package app.codec2;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/** The keys of a multimap, read through its map. */
public final class KeySetView extends AbstractSet {
    public final Map backingMap;

    public KeySetView(Map backingMap) {
        this.backingMap = backingMap;
    }

    @Override
    public final Iterator iterator() {
        return backingMap.keySet().iterator();
    }

    @Override
    public final int size() {
        return backingMap.size();
    }
}
