package app.media;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Map and string helpers. */
public abstract class StringUtils {
    /** An unmodifiable copy of {@code map}. */
    /** {@code template} with {@code args} put in, in the US locale. */
    public static String format(String template, Object... args) {
        return String.format(java.util.Locale.US, template, args);
    }

    public static Map toMap(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static Map unmodifiable(Map map) {
        return toMap(map);
    }

    /** {@code first + separator + second}. */
    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String concat(String first, String second) {
        return first.concat(second);
    }

    /** The three strings joined. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** A builder holding the two strings. */
    public static StringBuilder builderOf(String first, String second) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        return sb;
    }

    /** A builder holding the five strings. */
    public static StringBuilder concatFive(String first, String second, String third, String fourth, String fifth) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        sb.append(fifth);
        return sb;
    }

    /** {@code sb} with the number and the suffix appended, as text. */
    public static String appendAndBuild(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The error for a value cast to a type that no object has: null fails as null, anything else as a failed cast.
     */
    public static ClassCastException errorFor(Object value) {
        value.getClass();
        return new ClassCastException();
    }
}
