package helpers;

// String-building helper: a builder of the first text, the first number, the second text, the second number and the
// last text.
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder joinValues(String first, int firstValue, int secondValue, String second, String last) {
        return new StringBuilder(first).append(firstValue).append(second).append(secondValue).append(last);
    }
}
