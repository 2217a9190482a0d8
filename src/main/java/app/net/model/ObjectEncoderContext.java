package app.net.model;

import java.io.IOException;

/** Sink that encoders add named fields to. */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(NamedAnnotations field, Object value) throws IOException;

    ObjectEncoderContext writeInt32(NamedAnnotations field, int value) throws IOException;

    ObjectEncoderContext writeInt64(NamedAnnotations field, long value) throws IOException;
}
