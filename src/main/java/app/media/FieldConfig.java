package app.media;

/** Builds the {@link Protobuf} property of a field descriptor. */
public final class FieldConfig {
    public int tag;

    public final ConnectionKey build() {
        return new ConnectionKey(this.tag, IntEncoding.DEFAULT);
    }
}
