package app.text;

/** A span with an annotation text shown at a position beside it. */
public final class AnnotationSpan {
    public static final String KEY_TEXT = "0";
    public static final String KEY_POSITION = "1";

    public final String text;
    public final int position;

    public AnnotationSpan(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
