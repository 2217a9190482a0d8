package app.codec2;

/** A box in an image, each edge a share of the image's width or height (0 to 1). */
public abstract class BoundingBox {
    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    /** Within the image and not empty. */
    public final boolean isValid() {
        return getLeft() >= 0.0F && getLeft() < getRight() && getRight() <= 1.0F
                && getTop() >= 0.0F && getTop() < getBottom() && getBottom() <= 1.0F;
    }

    public final float area() {
        return (getRight() - getLeft()) * (getBottom() - getTop());
    }
}
