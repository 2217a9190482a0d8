package app.di;

/** Outlined string-building helpers. */
public abstract class MessageFormatter {
    public static String appendAndClose(StringBuilder sb, String text, char close) {
        sb.append(text);
        sb.append(close);
        return sb.toString();
    }
}
