package app.encode;

import java.io.IOException;
import java.io.OutputStream;

/** Writes a value to a stream. */
public interface Encoder {
    void encode(OutputStream out, Object value) throws IOException;
}
