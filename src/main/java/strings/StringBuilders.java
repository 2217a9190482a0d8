package strings;

// Appends the last two values and returns the text.
public final class StringBuilders {

    public static String appendAndBuild(StringBuilder builder, String value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
