package app.media;

/** Message building: {@code head + first + middle + second + tail}. */
public abstract class MessageText {
    public static StringBuilder someItemInTagBuilder(String head, int first, int second, String middle, String tail) {
        StringBuilder sb = new StringBuilder(head);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(tail);
        return sb;
    }

    public static String someItemInTag(String head, int first, int second, String middle, String tail) {
        return someItemInTagBuilder(head, first, second, middle, tail).toString();
    }
}
