package app.media;

/** Property type of a protobuf field descriptor: the field number and integer encoding ({@link ProtobufField}). */
public interface Protobuf {
}
