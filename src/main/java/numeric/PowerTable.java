package numeric;

import java.math.BigInteger;

/** POWERS[n] is half of 2^n: what rounds a number to the nearest when its n lowest bits are dropped. */
public final class PowerTable {
    public static final BigInteger[] POWERS = new BigInteger[65];

    static {
        for (int n = 0; n < POWERS.length; n++) {
            POWERS[n] = BigInteger.ONE.shiftLeft(n).shiftRight(1);
        }
    }
}
