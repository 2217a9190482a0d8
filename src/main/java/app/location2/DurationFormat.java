/*
 * Renders a signed millisecond duration into a caller's StringBuilder, one field per non-zero unit
 * from days down to milliseconds, each number followed by a string from NPStringFog.decode. The
 * static block builds the shared formatter and builder once, at class load.
 */
package app.location2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DurationFormat {
    public static final SimpleDateFormat dateFormat;
    public static final StringBuilder builder;
    static {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NPStringFog.decode(""), Locale.ROOT);
        dateFormat = simpleDateFormat;
        new SimpleDateFormat(NPStringFog.decode(""), Locale.ROOT);
        builder = new StringBuilder(33);
    }
    /**
     * Zero appends a single decoded string and returns. Otherwise each unit's count comes from
     * division and the rest is kept by modulo, and only units with a non-zero count are written.
     * Example: 90061001 ms yields 1 day, 1 hour, 1 minute, 1 second and 1 ms.
     */
    public static void appendDuration(StringBuilder sb, long j) {
        long j2;
        if (j == 0) {
            sb.append(NPStringFog.decode(""));
            return;
        }
        // Grows the buffer once, by 27 chars, before the run of appends.
        sb.ensureCapacity(sb.length() + 27);
        boolean z = false;
        if (j < 0) {
            sb.append(NPStringFog.decode(""));
            // Long.MIN_VALUE cannot be negated, so it is handled separately.
            if (j == Long.MIN_VALUE) {
                j2 = Long.MAX_VALUE;
                z = true;
            } else {
                j2 = -j;
            }
        } else {
            j2 = j;
        }
        if (j2 >= 86400000) {
            sb.append(j2 / 86400000);
            sb.append(NPStringFog.decode(""));
            j2 %= 86400000;
        }
        if (z) {
            // 25975808 is 2^63 mod 86400000, so the lower units describe the magnitude of
            // Long.MIN_VALUE rather than that of Long.MAX_VALUE; the day count is the same for
            // both.
            j2 = 25975808;
        }
        if (j2 >= 3600000) {
            sb.append(j2 / 3600000);
            sb.append(NPStringFog.decode(""));
            j2 %= 3600000;
        }
        if (j2 >= 60000) {
            sb.append(j2 / 60000);
            sb.append(NPStringFog.decode(""));
            j2 %= 60000;
        }
        if (j2 >= 1000) {
            sb.append(j2 / 1000);
            sb.append(NPStringFog.decode(""));
            j2 %= 1000;
        }
        if (j2 > 0) {
            sb.append(j2);
            sb.append(NPStringFog.decode(""));
        }
    }
}
