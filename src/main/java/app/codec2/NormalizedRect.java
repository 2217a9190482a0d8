package app.codec2;

/** A {@link BoundingBox} given by its four edges. */
public final class NormalizedRect extends BoundingBox {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public NormalizedRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final float getLeft() {
        return left;
    }

    @Override
    public final float getTop() {
        return top;
    }

    @Override
    public final float getRight() {
        return right;
    }

    @Override
    public final float getBottom() {
        return bottom;
    }
}
