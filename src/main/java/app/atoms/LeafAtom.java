package app.atoms;

import app.util.ByteArrayReader;

/** An MP4 box that holds data rather than other boxes. */
public final class LeafAtom {
    public final ByteArrayReader data;

    public LeafAtom(ByteArrayReader data) {
        this.data = data;
    }
}
