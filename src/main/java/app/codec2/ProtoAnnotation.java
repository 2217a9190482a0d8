package app.codec2;

/** Property type of a protobuf field descriptor: the field number. */
public interface ProtoAnnotation {
    int tag();
}
