package app.location2;

import java.util.AbstractCollection;

// Base of the read-only collections (ImmutableList): copies its elements into an array.
public abstract class ImmutableCollection extends AbstractCollection {
    public int copyIntoArray(Object[] objArr) {
        int i = 0;
        for (Object obj : this) {
            objArr[i++] = obj;
        }
        return i;
    }
}
