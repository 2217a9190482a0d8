package app.media;

// The detector setting's status from its stored number: numbers follow the declaration order (0 is the first
// value, answered as 1), 0 for a number it doesn't know.
public final class StatusConverter {
    public static int fromValue(int value) {
        return value >= 0 ? value + 1 : 0;
    }
}
