/*
 * A multimap that keeps each key's values in an ArrayList stored in a HashMap, with size counting
 * values across all keys rather than keys. put creates a key's list on its first value, clear
 * empties each list before dropping the map, and keySet wraps the map in a KeySetView.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class ListBackedMultimap extends BaseMultimap implements Serializable {
    public final transient HashMap map;
    public transient int size;

    public ListBackedMultimap() {
        super(0);
        HashMap mapStorage = new HashMap();
        if (!mapStorage.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.map = mapStorage;
    }

    public final void clear() {
        HashMap mapStorage = this.map;
        // Value lists are emptied before the map is cleared, so a list obtained earlier is left
        // empty as well.
        for (Collection collection : (Collection<Collection>) mapStorage.values()) {
            collection.clear();
        }
        mapStorage.clear();
        this.size = 0;
    }

    public final boolean put(Object obj, Object obj2) {
        Collection arrayList = (Collection) this.map.get(obj);
        if (arrayList == null) {
            // A new key's list starts with room for three values and enters the map only after its
            // first value is added and counted.
            arrayList = new ArrayList(3);
            boolean zAdd = arrayList.add(obj2);
            if (!zAdd) {
                throw new AssertionError(NPStringFog.decode(""));
            }
            this.size++;
            this.map.put(obj, arrayList);
            return zAdd;
        }
        if (!arrayList.add(obj2)) {
            return false;
        }
        // Duplicates are kept: putting the same pair twice adds two entries and raises size by
        // two.
        this.size++;
        return true;
    }

    public final java.util.Set keySet() {
        return new KeySetView(this.map);
    }
}
