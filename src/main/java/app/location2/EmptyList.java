package app.location2;

import app.codec2.IndexChecks;

import com.solretra.zfdcegdky.np.NPStringFog;

// The read-only list without elements (ImmutableList.subList of length 0).
public final class EmptyList extends ImmutableList {
    public static final EmptyList EMPTY = new EmptyList();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object get(int i) {
        throw new IndexOutOfBoundsException(IndexChecks.outOfBoundsMessage(i, 0, NPStringFog.decode("")));
    }
}
