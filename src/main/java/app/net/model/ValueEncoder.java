package app.net.model;

import java.io.IOException;

/** Writes one kind of object as a single value of the field that the context holds. */
public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
