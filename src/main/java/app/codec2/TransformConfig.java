/*
 * Immutable value holding twelve transform settings: size, scale, a flip flag, translation, start
 * and end times in microseconds, an enabled flag, and a min and max value. Fields are set once by
 * the constructor and read through the TransformBase getters; equals, hashCode and toString each
 * cover every field.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class TransformConfig extends TransformBase {
    /**
     * Each final field matches one TransformBase getter, so an instance cannot change after
     * construction.
     */
    public final int width;

    public final int height;

    public final float scaleX;

    public final float scaleY;

    public final boolean flipped;

    public final float translateX;

    public final float translateY;

    public final long startTimeUs;

    public final long endTimeUs;

    public final boolean enabled;

    public final float minValue;

    public final float maxValue;

    /**
     * Values are stored as given; nothing checks that width or height is positive, that
     * startTimeUs precedes endTimeUs, or that minValue is at most maxValue.
     */
    public TransformConfig(int width, int height, float scaleX, float scaleY, boolean flipped, float translateX, float translateY, long startTimeUs, long endTimeUs, boolean enabled, float minValue, float maxValue) {
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.flipped = flipped;
        this.translateX = translateX;
        this.translateY = translateY;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.enabled = enabled;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final float getTranslateY() {
        return this.translateY;
    }

    @Override
    public final float getTranslateX() {
        return this.translateX;
    }

    @Override
    public final float getScaleY() {
        return this.scaleY;
    }

    @Override
    public final float getScaleX() {
        return this.scaleX;
    }

    @Override
    public final float getMinValue() {
        return this.minValue;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any TransformBase counts as equal when all twelve getters match, not only another
        // TransformConfig.
        if (obj != this) {
            if (obj instanceof TransformBase) {
                TransformBase transformBase = (TransformBase) obj;
                // Floats are compared by bit pattern, so two NaN values match while 0.0f and -0.0f
                // do not, unlike ==.
                if (this.width == transformBase.getWidth() && this.height == transformBase.getHeight() && Float.floatToIntBits(this.scaleX) == Float.floatToIntBits(transformBase.getScaleX()) && Float.floatToIntBits(this.scaleY) == Float.floatToIntBits(transformBase.getScaleY()) && this.flipped == transformBase.isFlipped() && Float.floatToIntBits(this.translateX) == Float.floatToIntBits(transformBase.getTranslateX()) && Float.floatToIntBits(this.translateY) == Float.floatToIntBits(transformBase.getTranslateY()) && this.startTimeUs == transformBase.getStartTimeUs() && this.endTimeUs == transformBase.getEndTimeUs() && this.enabled == transformBase.isEnabled() && Float.floatToIntBits(this.minValue) == Float.floatToIntBits(transformBase.getMinValue()) && Float.floatToIntBits(this.maxValue) == Float.floatToIntBits(transformBase.getMaxValue())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final float getMaxValue() {
        return this.maxValue;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next field, wrapping on int overflow;
        // booleans give 1231 or 1237 as Boolean.hashCode does, floats their bit pattern, longs
        // only their low 32 bits. Example: width 1 starts as 1 ^ 1000003 = 1000002, and start
        // times 0 and 4294967296 hash alike though equals tells them apart.
        return (((((((((((this.width ^ 1000003) * 1000003 ^ this.height) * 1000003 ^ Float.floatToIntBits(this.scaleX)) * 1000003 ^ Float.floatToIntBits(this.scaleY)) * 1000003 ^ (true != this.flipped ? 1237 : 1231)) * 1000003 ^ Float.floatToIntBits(this.translateX)) * 1000003 ^ Float.floatToIntBits(this.translateY)) * 1000003 ^ (int) this.startTimeUs) * 1000003 ^ (int) this.endTimeUs) * 1000003 ^ (true != this.enabled ? 1237 : 1231)) * 1000003 ^ Float.floatToIntBits(this.minValue)) * 1000003 ^ Float.floatToIntBits(this.maxValue);
    }

    @Override
    public final long getEndTimeUs() {
        return this.endTimeUs;
    }

    @Override
    public final long getStartTimeUs() {
        return this.startTimeUs;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isFlipped() {
        return this.flipped;
    }

    @Override
    public final String toString() {
        // Decoded text pieces separate the twelve values, which appear in constructor order.
        StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
        sb.append(this.width);
        sb.append(NPStringFog.decode(""));
        sb.append(this.height);
        sb.append(NPStringFog.decode(""));
        sb.append(this.scaleX);
        sb.append(NPStringFog.decode(""));
        sb.append(this.scaleY);
        sb.append(NPStringFog.decode(""));
        sb.append(this.flipped);
        sb.append(NPStringFog.decode(""));
        sb.append(this.translateX);
        sb.append(NPStringFog.decode(""));
        sb.append(this.translateY);
        sb.append(NPStringFog.decode(""));
        sb.append(this.startTimeUs);
        sb.append(NPStringFog.decode(""));
        sb.append(this.endTimeUs);
        sb.append(NPStringFog.decode(""));
        sb.append(this.enabled);
        sb.append(NPStringFog.decode(""));
        sb.append(this.minValue);
        sb.append(NPStringFog.decode(""));
        sb.append(this.maxValue);
        sb.append(NPStringFog.decode(""));
        return sb.toString();
    }
}
