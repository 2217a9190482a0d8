package app.media;

/** Builds the {@link Protobuf} property of a field descriptor. */
public final class ProtobufFieldBuilder {
    public int tag;

    public final ProtobufField build() {
        return new ProtobufField(this.tag, IntEncoding.DEFAULT);
    }
}
