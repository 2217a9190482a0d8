package app.text;

/** A span whose characters carry emphasis marks of a shape and fill, at a position. */
public final class EmphasisSpan {
    public static final String KEY_MARK_SHAPE = "0";
    public static final String KEY_MARK_FILL = "1";
    public static final String KEY_POSITION = "2";

    public final int markShape;
    public final int markFill;
    public final int position;

    public EmphasisSpan(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
