package util;

// String joining helper outlined by R8: the two texts one after the other.
public final class Strings {
    public static String concat(String first, String second) {
        return first + second;
    }
}
