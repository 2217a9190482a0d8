package numeric;

import java.math.BigDecimal;

/** Up to fifteen decimal digits with the power of ten that scales them. */
public final class DecimalDigits {
    public static final BigDecimal BASE = BigDecimal.TEN;

    public final long digits;
    public final int offset;
    public final int exponent;

    public DecimalDigits(long digits, int offset, int exponent) {
        this.digits = digits;
        this.offset = offset;
        this.exponent = exponent;
    }
}
