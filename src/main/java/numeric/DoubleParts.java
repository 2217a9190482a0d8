package numeric;

import java.math.BigInteger;

/**
 * A double's bits split into its unbiased binary exponent and its 64-bit significand (value = mantissa * 2^(exponent - 63)
 * for normal values). A subnormal gets exponent -1023, below the normal range, which DoubleFormatter leaves out.
 */
public final class DoubleParts {
    public final int exponent;
    public final BigInteger mantissa;

    public DoubleParts(long bits) {
        int biased = (int) (bits >>> 52) & 0x7ff;
        long fraction = bits & 0xfffffffffffffL;
        exponent = biased == 0 ? -1023 : biased - 1023;
        long significand = biased == 0 ? fraction : fraction | 1L << 52;
        mantissa = BigInteger.valueOf(significand).shiftLeft(11);
    }
}
