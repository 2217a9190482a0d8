/*
 * Formats millisecond timestamps with cached SimpleDateFormat instances. getFormat keeps one
 * FormatThreadLocal per pattern in a shared map, and each thread gets its own formatter from it.
 * formatTime always uses one fixed pattern.
 */
package cn.jiguang.util;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionKey {
	
	private final static Object LOCK = new Object();
    // SimpleDateFormat is not thread-safe, so each pattern gets one instance per thread
    private static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> FORMATS = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static String formatTime(long time) {
        SimpleDateFormat format = getFormat(NPStringFog.decode(""));
        return format.format(new Date(time));
    }

    public static SimpleDateFormat getFormat(String pattern) {
        ThreadLocal<SimpleDateFormat> format = FORMATS.get(pattern);
        // Double-checked creation under LOCK, so two threads racing on a new pattern end up
        // sharing one ThreadLocal; later calls skip the lock.
        if (format == null) {
            synchronized (LOCK) {
                format = FORMATS.get(pattern);
                if (format == null) {
                    format = new FormatThreadLocal(pattern);
                    FORMATS.put(pattern, format);
                }
            }
        }
        // The first get on each thread runs initialValue, which builds a formatter with
        // Locale.ENGLISH.
        return format.get();
    }

    public static class FormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

        private String pattern;

        public FormatThreadLocal(String pattern) {
            this.pattern = pattern;
        }

        public SimpleDateFormat createFormat() {
            return new SimpleDateFormat(pattern, Locale.ENGLISH);
        }

        @Override
        public SimpleDateFormat initialValue() {
            return createFormat();
        }

    }
	
}
