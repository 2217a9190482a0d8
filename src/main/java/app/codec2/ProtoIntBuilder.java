package app.codec2;

/** Builds the {@link ProtoAnnotation} property of a field descriptor. */
public final class ProtoIntBuilder {
    public int tag;

    public final ProtoAnnotation build() {
        final int fieldTag = this.tag;
        return () -> fieldTag;
    }
}
