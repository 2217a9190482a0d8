package app.net.model;

import java.io.IOException;

/** Writes the fields of one kind of object into an {@link ObjectEncoderContext}. */
public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
