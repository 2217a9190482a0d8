/*
 * Converts a double to a decimal string. It reads the raw IEEE 754 bits and scales the binary
 * mantissa into a fixed window near 2^47 to 2^49, using an estimated power-of-ten exponent. It
 * then rounds to a 64-bit integer and to at most 15 decimal digits, and lays the digits out either
 * in plain positional form or in scientific form with an exponent of at least two digits. Zero and
 * values whose exponent is below -1022 return fixed strings instead. DoubleParts, ScaledMantissa
 * and DecimalDigits hold the intermediate state, and each call creates its own instances of them.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.math.BigDecimal;
import java.math.BigInteger;

import numeric.DecimalDigits;
import numeric.DoubleParts;
import numeric.PowerTable;
import numeric.ScaledMantissa;

public abstract class DoubleFormatter {
    public static String formatDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        // The sign bit is the top bit, so a negative long means a negative double. Clearing that
        // bit leaves the magnitude bits that the rest of the method works on.
        boolean negative = bits < 0L;
        if (negative) {
            bits &= Long.MAX_VALUE;
        }
        // All magnitude bits zero means positive or negative zero. Negative zero returns its own
        // string here, while positive zero falls through to the final return.
        if (bits == 0L) {
            if (negative) {
                return NPStringFog.decode("");
            }
        } else {
            DoubleParts doubleParts = new DoubleParts(bits);
            int exponent = doubleParts.exponent;
            // Exponents below -1022, the subnormal range, skip formatting and reach one of the
            // fixed returns after this block, chosen by sign.
            if (exponent >= -1022) {
                if (exponent == 1024) {
                    if (bits == -276939487313920L) {
                        return NPStringFog.decode("");
                    }
                    negative = false;
                }
                BigDecimal base = DecimalDigits.BASE;
                int decimalExponent;
                // Binary exponents 46 to 49 already land in the target window, so no decimal
                // scaling is applied to them.
                if (exponent <= 49 && exponent >= 46) {
                    decimalExponent = 0;
                } else {
                    // 315653 / 2^20 approximates log10(2) and 15728640 is 15 * 2^20, so this
                    // computes ceil(exponent * log10(2) - 15). For exponent 100, 15728640 -
                    // 31565300 = -15836660, which shifts right to -16, so decimalExponent is 16.
                    decimalExponent = -((15728640 - 315653 * exponent) >> 20);
                }
                ScaledMantissa scaledMantissa = new ScaledMantissa();
                scaledMantissa.mantissa = doubleParts.mantissa;
                scaledMantissa.scale = exponent;
                if (decimalExponent != 0) {
                    scaledMantissa.shift(-decimalExponent);
                }
                int scale = scaledMantissa.scale;
                // The switch key is the binary magnitude of the scaled value. Magnitudes 47 and 48
                // are accepted; lower ones take shift(1) with decimalExponent lowered by one, and
                // higher ones take shift(-1) with it raised by one. Any key outside 44 to 50
                // throws.
                switch (scaledMantissa.mantissa.bitLength() + scale - 64) {
                    case 46: {
                        int boundShift = scaledMantissa.mantissa.bitLength() - 64;
                        // At magnitude 46 the value stays only if it is above LOWER_BOUND aligned
                        // to the mantissa's current bit length. Otherwise it takes the same step
                        // as 44 and 45.
                        if (scaledMantissa.mantissa.compareTo(ScaledMantissa.LOWER_BOUND.shiftLeft(boundShift)) > 0) {
                            break;
                        }
                    }
                    // falls through
                    case 44:
                    case 45:
                        scaledMantissa.shift(1);
                        decimalExponent--;
                        break;
                    case 47:
                    case 48:
                        break;
                    case 49: {
                        int boundShift = scaledMantissa.mantissa.bitLength() - 64;
                        // At magnitude 49 the value stays only if it is below UPPER_BOUND aligned
                        // the same way. Otherwise it takes the same step as 50.
                        if (scaledMantissa.mantissa.compareTo(ScaledMantissa.UPPER_BOUND.shiftLeft(boundShift)) < 0) {
                            break;
                        }
                    }
                    // falls through
                    case 50:
                        scaledMantissa.shift(-1);
                        decimalExponent++;
                        break;
                    default: {
                        String prefix = NPStringFog.decode("");
                        StringBuilder messageBuilder = new StringBuilder(prefix);
                        int currentScale = scaledMantissa.scale;
                        String message = messageBuilder.append(scaledMantissa.mantissa.bitLength() + currentScale - 64)
                                .append(NPStringFog.decode("")).toString();
                        throw new IllegalStateException(message);
                    }
                }
                int bitLength = scaledMantissa.mantissa.bitLength();
                // The mantissa is cut back to 64 significant bits. Scale grows by the number of
                // bits removed, so the value it represents is unchanged apart from rounding.
                int excess = bitLength - 64;
                if (excess != 0) {
                    if (excess < 0) {
                        String message = NPStringFog.decode("");
                        throw new IllegalStateException(message);
                    }
                    scaledMantissa.scale += excess;
                    if (excess > 32) {
                        // For a large excess, a multiple of 32 bits is dropped first, without
                        // rounding, and at least one bit of excess always remains. With bitLength
                        // 140, excess is 76; 75 masked gives 64, which leaves an excess of 12.
                        int dropped = bitLength - 65 & 0xffffe0;
                        scaledMantissa.mantissa = scaledMantissa.mantissa.shiftRight(dropped);
                        excess -= dropped;
                        bitLength -= dropped;
                    }
                    if (excess < 1) {
                        throw new IllegalStateException();
                    }
                    BigInteger mantissa = scaledMantissa.mantissa;
                    if (excess < 1) {
                        BigInteger[] powers = PowerTable.POWERS;
                    } else {
                        // PowerTable.POWERS[excess] is added before the final shift. A carry that
                        // lengthens the number costs one more bit of shift and of scale, so the
                        // result still ends at 64 bits.
                        mantissa = mantissa.add(PowerTable.POWERS[excess]);
                    }
                    scaledMantissa.mantissa = mantissa;
                    if (mantissa.bitLength() > bitLength) {
                        excess++;
                        scaledMantissa.scale++;
                    }
                    scaledMantissa.mantissa = scaledMantissa.mantissa.shiftRight(excess);
                }
                int roundShift = scaledMantissa.scale - 39;
                // The next shift will discard the mantissa's bits up to bit 62 - scale, and
                // roundShift moves that highest discarded bit to bit 23. The mask keeps bits 7 to
                // 23, so roundBits >= 2^23 (8388608) exactly when that first discarded bit is set.
                int roundBits = scaledMantissa.mantissa.intValue() << roundShift & 0xffff80;
                long longValue = scaledMantissa.mantissa.shiftRight(63 - scaledMantissa.scale).longValue();
                Object decimalBase = DecimalDigits.BASE;
                StringBuilder builder = new StringBuilder(21);
                if (negative) {
                    builder.append('-');
                }
                if (roundBits >= 8388608) {
                    longValue += 1L;
                }
                DecimalDigits decimalDigits;
                // At most 15 significant digits are kept. A value reaching 10^15 loses its last
                // digit by truncation, and the decimal exponent rises by one.
                if (longValue < 1000000000000000L) {
                    decimalDigits = new DecimalDigits(longValue, 0, decimalExponent);
                } else {
                    long reduced = longValue / 10L;
                    decimalDigits = new DecimalDigits(reduced, 0, decimalExponent + 1);
                }
                int digitsExponent = decimalDigits.exponent;
                // With 15 digits the leading digit sits at 10^14, so pointPosition is the power of
                // ten of the first digit.
                int pointPosition = digitsExponent + 14;
                int absPosition = Math.abs(pointPosition);
                long digits = decimalDigits.digits;
                String text;
                // When that power lies beyond plus or minus 98, the digits are rounded to 14 by
                // adding 5 and zeroing the last one. A carry such as 999999999999999 + 5 =
                // 1000000000000004 gives 16 characters and moves the first digit one power higher.
                if (absPosition > 98) {
                    StringBuilder roundedBuilder = new StringBuilder(24);
                    roundedBuilder.append(digits + 5L);
                    roundedBuilder.setCharAt(roundedBuilder.length() - 1, '0');
                    text = roundedBuilder.toString();
                    if (text.length() == 16) {
                        pointPosition = digitsExponent + 15;
                    }
                } else {
                    text = Long.toString(digits);
                }
                int lastDigit = text.length() - 1;
                // Trailing zeros are not printed. A digit string made only of zeros cannot be
                // formatted and throws.
                while (text.charAt(lastDigit) == '0') {
                    if (--lastDigit < 0) {
                        String message = NPStringFog.decode("");
                        throw new IllegalStateException(message);
                    }
                }
                int digitCount = lastDigit + 1;
                if (pointPosition < 0) {
                    int negativeExponent = -pointPosition;
                    int leadingZeros = negativeExponent - 1;
                    // Small numbers use plain form only while the leading zeros, the point
                    // position and the digits fit in 20. For pointPosition -3 and digits 125, 3 +
                    // 1 + 3 = 7, which prints the fixed prefix followed by 00125.
                    if (negativeExponent + 1 + digitCount > 20) {
                        builder.append(text.charAt(0));
                        if (digitCount > 1) {
                            builder.append('.');
                            builder.append(text.subSequence(1, digitCount));
                        }
                        builder.append(NPStringFog.decode(""));
                        // Exponents below 10 are padded to two digits, so 5 is written as 05;
                        // adding 48 gives the ASCII digit.
                        if (negativeExponent < 10) {
                            builder.append('0');
                            builder.append((char) (negativeExponent + 48));
                        } else {
                            builder.append(negativeExponent);
                        }
                    } else {
                        builder.append(NPStringFog.decode(""));
                        for (; leadingZeros > 0; leadingZeros--) {
                            builder.append('0');
                        }
                        builder.append(text.subSequence(0, digitCount));
                    }
                } else if (pointPosition > 19) {
                    builder.append(text.charAt(0));
                    if (digitCount > 1) {
                        builder.append('.');
                        builder.append(text.subSequence(1, digitCount));
                    }
                    builder.append(NPStringFog.decode(""));
                    if (pointPosition < 10) {
                        builder.append('0');
                        builder.append((char) (pointPosition + 48));
                    } else {
                        builder.append(pointPosition);
                    }
                } else {
                    // fractionDigits counts the digits after the point. Digits 12345 at
                    // pointPosition 1 give 3 and print 12.345, while digits 12 at pointPosition 4
                    // give -3 and print 12000.
                    int fractionDigits = digitCount - pointPosition - 1;
                    if (fractionDigits > 0) {
                        int split = pointPosition + 1;
                        builder.append(text.subSequence(0, split));
                        builder.append('.');
                        builder.append(text.subSequence(split, digitCount));
                    } else {
                        builder.append(text.subSequence(0, digitCount));
                        for (int zeros = -fractionDigits; zeros > 0; zeros--) {
                            builder.append('0');
                        }
                    }
                }
                return builder.toString();
            }
            // Reached for exponents below -1022; negative inputs return their own fixed string
            // here.
            if (negative) {
                return NPStringFog.decode("");
            }
        }
        // Shared by positive zero and positive values below the normal exponent range.
        return NPStringFog.decode("");
    }
}
