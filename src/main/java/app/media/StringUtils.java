package app.media;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Outlined map helpers. */
public abstract class StringUtils {
    /** An unmodifiable copy of {@code map}. */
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
}
