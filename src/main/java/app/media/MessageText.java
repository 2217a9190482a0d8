package app.media;

/** Message building: {@code head + first + middle + second + tail}. */
public abstract class MessageText {
    public static StringBuilder twoNumbersBuilder(String head, int first, int second, String middle, String tail) {
        StringBuilder sb = new StringBuilder(head);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(tail);
        return sb;
    }

    public static String twoNumbers(String head, int first, int second, String middle, String tail) {
        return twoNumbersBuilder(head, first, second, middle, tail).toString();
    }
}
