package app.media;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 格式化
 */
public abstract class TextFormats {

    /**
     * Formats the remaining bytes of a buffer, leaving its position unchanged.
     */
    public static String formatBytes(ByteBuffer data) {
        if (data == null) return NPStringFog.decode("");

        int position = data.position();
        try {
            byte[] buffer = new byte[data.remaining()];
            data.get(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : buffer) {
                sb.append(String.format(NPStringFog.decode(""), b));
            }
            return sb.toString().trim();
        } finally {
            ((Buffer) data).position(position);
        }
    }

    /**
     * Formats a time in microseconds as hours, minutes, seconds and milliseconds.
     */
    public static String formatDuration(long timeUs) {
        long timeMs = TimeUnit.MICROSECONDS.toMillis(timeUs);
        long hours = TimeUnit.MILLISECONDS.toHours(timeMs);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs - TimeUnit.HOURS.toMillis(hours) -
                TimeUnit.MINUTES.toMillis(minutes));
        long millis = timeMs - TimeUnit.HOURS.toMillis(hours) -
                TimeUnit.MINUTES.toMillis(minutes) - TimeUnit.SECONDS.toMillis(seconds);
        return String.format(Locale.US, NPStringFog.decode(""),
                hours, minutes, seconds, millis);
    }
}
