package numeric;

import java.math.BigInteger;

/** A number held as mantissa * 2^(scale - 63), scaled by powers of ten. */
public final class ScaledMantissa {
    /** 10^14 and 10^15 as 64-bit significands. */
    public static final BigInteger LOWER_BOUND = normalize(BigInteger.TEN.pow(14));
    public static final BigInteger UPPER_BOUND = normalize(BigInteger.TEN.pow(15));

    public BigInteger mantissa;
    public int scale;

    private static BigInteger normalize(BigInteger value) {
        return value.shiftLeft(64 - value.bitLength());
    }

    /** Multiplies the number by 10^power. */
    public void shift(int power) {
        if (power >= 0) {
            mantissa = mantissa.multiply(BigInteger.TEN.pow(power));
        } else {
            BigInteger divisor = BigInteger.TEN.pow(-power);
            int extra = divisor.bitLength() + 64;
            mantissa = mantissa.shiftLeft(extra).divide(divisor);
            scale -= extra;
        }
    }
}
