package app.codec2;

/** Read side of a transform value ({@link TransformConfig}). */
public abstract class TransformBase {
    public abstract int getWidth();

    public abstract int getHeight();

    public abstract float getScaleX();

    public abstract float getScaleY();

    public abstract boolean isFlipped();

    public abstract float getTranslateX();

    public abstract float getTranslateY();

    public abstract long getStartTimeUs();

    public abstract long getEndTimeUs();

    public abstract boolean isEnabled();

    public abstract float getMinValue();

    public abstract float getMaxValue();
}
