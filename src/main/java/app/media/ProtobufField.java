package app.media;

/** Field number and integer encoding of a protobuf field. */
public final class ProtobufField implements Protobuf {
    public final int tag;
    public final IntEncoding encoding;

    public ProtobufField(int tag, IntEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
