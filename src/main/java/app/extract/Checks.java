package app.extract;

import app.common.ParserException;

/** Checks of parsed input. */
public final class Checks {
    private Checks() {
    }

    public static void checkInput(String message, boolean condition) throws ParserException {
        if (!condition) {
            throw new ParserException(message);
        }
    }
}
