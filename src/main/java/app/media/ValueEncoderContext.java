package app.media;

import app.net.model.NamedAnnotations;

/** Context handed to a value encoder: the field being written through {@link #writer}. */
public final class ValueEncoderContext {
    public boolean encoded;
    public NamedAnnotations field;
    public boolean skipDefault;
    public final ProtoWriter writer;

    public ValueEncoderContext(ProtoWriter writer, int unused) {
        this.writer = writer;
    }
}
