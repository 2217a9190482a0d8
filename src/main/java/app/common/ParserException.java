package app.common;

import java.io.IOException;

/** Input that can't be parsed. */
public final class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }
}
