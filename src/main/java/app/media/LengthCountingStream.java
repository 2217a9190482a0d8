package app.media;

import java.io.OutputStream;

/** Counts the bytes written to it and keeps none. */
public final class LengthCountingStream extends OutputStream {
    public long count;

    public LengthCountingStream(int unused) {
    }

    @Override
    public final void write(int b) {
        this.count++;
    }

    @Override
    public final void write(byte[] b) {
        this.count += b.length;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        this.count += len;
    }
}
