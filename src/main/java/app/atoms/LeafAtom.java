package app.atoms;

import app.util.ByteBuffer2;

/** An MP4 box that holds data rather than other boxes. */
public final class LeafAtom {
    public final ByteBuffer2 data;

    public LeafAtom(ByteBuffer2 data) {
        this.data = data;
    }
}
