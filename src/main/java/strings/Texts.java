package strings;

// Joins three values.
public final class Texts {

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
