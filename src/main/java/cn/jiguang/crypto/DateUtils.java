package cn.jiguang.crypto;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Formats dates with SimpleDateFormat instances kept per thread, so no two threads share one
 * formatter. getFormatter keeps one ThreadLocal per pattern in a ConcurrentHashMap, adding entries
 * under a shared lock so each pattern gets a single ThreadLocal. threadFormat holds a
 * fixed-pattern formatter set to the class time zone with Locale.ROOT. daysFromNow and currentDate
 * work from Calendar instead.
 */
public class DateUtils {
    private static final Object lock = new Object();
    /**
     * Entries are never removed, so the map grows by one entry per distinct pattern passed to
     * getFormatter.
     */
    private static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> formatCache = new ConcurrentHashMap<>();
    public static String defaultPattern = NPStringFog.decode("");

    private static final TimeZone timeZone = TimeZone.getTimeZone(NPStringFog.decode(""));
    private static final ThreadLocal<SimpleDateFormat> threadFormat = new ThreadLocal<SimpleDateFormat>() {
        public SimpleDateFormat createFormat() {
            SimpleDateFormat fmt = new SimpleDateFormat(NPStringFog.decode(""), Locale.ROOT);
            fmt.setTimeZone(DateUtils.getTimeZone());
            return fmt;
        }

        @Override
        public SimpleDateFormat initialValue() {
            return createFormat();
        }
    };

    /**
     * Shifts the current time by whole days and returns epoch millis. For example, an offset of -1
     * gives this moment yesterday.
     */
    public static long daysFromNow(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, offset);
        return cal.getTime().getTime();
    }

    public static String formatNow() {
        SimpleDateFormat fmt = getFormatter(NPStringFog.decode(""));
        return fmt.format(new Date());
    }

    public static String formatDate(Date date) {
        DateFormat fmt = threadFormat.get();
        return fmt.format(date);
    }

    public static SimpleDateFormat getFormatter(String pattern) {
        ThreadLocal<SimpleDateFormat> local = formatCache.get(pattern);
        if (local == null) {
            Object o = lock;
            synchronized (o) {
                // Checked again under the lock because another thread may have added the pattern
                // between the first get and taking the lock.
                local = formatCache.get(pattern);
                if (local == null) {
                    local = new PatternDateFormat(pattern);
                    formatCache.put(pattern, local);
                }
            }
        }
        // Each thread gets its own instance, created on first use by initialValue.
        return local.get();
    }

    public static String formatNowDefault() {
        SimpleDateFormat fmt = getFormatter(NPStringFog.decode(""));
        return fmt.format(new Date());
    }

    /**
     * A Date is an instant, so the time zone passed to Calendar does not change the value
     * returned.
     */
    public static Date currentDate() {
        Calendar cal = Calendar.getInstance(timeZone);
        return cal.getTime();
    }

    public static class PatternDateFormat extends ThreadLocal<SimpleDateFormat> {
        private String pattern;

        public PatternDateFormat(String pat) {
            pattern = pat;
        }

        public SimpleDateFormat createFormat() {
            // Unlike threadFormat, this uses Locale.ENGLISH and leaves the default time zone in
            // place.
            return new SimpleDateFormat(pattern, Locale.ENGLISH);
        }

        @Override
        public SimpleDateFormat initialValue() {
            return createFormat();
        }
    }

    public static TimeZone getTimeZone() {
        return timeZone;
    }
}
