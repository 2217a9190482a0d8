/*
 * Decides whether an action with code 4, 5 or 88 may proceed under a rule read from JSON: a
 * minimum stored count, a window length in hours and a maximum number of uses per window.
 * checkRecord lets all other codes through. It builds the rule with parseRecord and readRecord,
 * checks it with isValid, and tryConsume then counts uses per clock-aligned window in PrefStore,
 * keyed by the code. The public methods are synchronized on the instance, and every failure gives
 * false instead of an exception.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

public final class FrequencyLimiter {
    /**
     * Window boundaries are computed in this zone, not the device's default zone.
     */
    private static final TimeZone timeZone = TimeZone.getTimeZone(NPStringFog.decode(""));
    // The window lengths in hours that split a day evenly, as floorToHours needs
    private static final int[] windowLengths = {1, 2, 3, 4, 6, 8, 12, 24};

    private FrequencyLimiter() {
    }

    /**
     * A negative stored value is treated as 0, and so is a failed read.
     */
    private static int getCount(String key) {
        int count;
        try {
            int value = PrefStore.getInstance().getInt(key, 0);
            count = Math.max(value, 0);
        } catch (Throwable e) {
            count = 0;
        }

        return count;
    }

    /**
     * The JSON must carry a code field equal to code and a nested rule object; only then is the
     * rule built. A null JSON, a different code or a missing object is logged and gives null.
     */
    private FrequencyRule parseRecord(int code, JSONObject json) {
        String codeKey = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        try {
            StringBuilder sb;
            String msg;
            if (json != null) {
                // The -1 default means a missing code field never matches, since every tracked
                // code is positive.
                if (json.optInt(codeKey, -1) == code) {
                    JSONObject recordJson = json.optJSONObject(NPStringFog.decode(""));
                    if (recordJson == null) {
                        sb = new StringBuilder(prefix);
                        sb.append(code);
                        String suffix = NPStringFog.decode("");
                        sb.append(suffix);
                        msg = sb.toString();
                        Logger2.debug(tag, msg);
                        return null;
                    }

                    return readRecord(code, recordJson);
                }

                StringBuilder mismatch = new StringBuilder(NPStringFog.decode(""));
                mismatch.append(code);
                String separator = NPStringFog.decode("");
                mismatch.append(separator);
                mismatch.append(json.optInt(codeKey, -1));
                Logger2.debug(tag, mismatch.toString());
            } else {
                sb = new StringBuilder(prefix);
                sb.append(code);
                String suffix = NPStringFog.decode("");
                sb.append(suffix);
                msg = sb.toString();
                Logger2.debug(tag, msg);
            }
        } catch (Throwable e) {
        }

        return null;
    }

    public static FrequencyLimiter getInstance() {
        return FrequencyLimiterHolder.getInstance();
    }

    /**
     * Plain linear search of windowLengths; for example, 6 is found and gives true, while 5 and 0
     * give false.
     */
    private static boolean isWindowLength(int code) {
        boolean ignored = false;

        try {
            int[] codes = windowLengths;
            int item = codes.length;
            int i = 0;

            while (i < item) {
                int value = codes[i];
                if (value != code) {
                    ++i;
                    continue;
                }

                ignored = true;
                break;
            }
        } catch (Throwable e) {
            ignored = false;
        }

        return ignored;
    }

    /**
     * Only these three codes are limited.
     */
    private static boolean isTracked(int code) {
        return code == 4 || code == 5 || code == 88;
    }

    /**
     * A rule needs a tracked code, minCount of at least 0, a listed window length and maxCount of
     * at least 1. The -1 defaults that readRecord uses for missing fields therefore always fail.
     */
    private static boolean isValid(FrequencyRule rule) {
        boolean valid = false;

        try {
            valid = rule != null
                    && isTracked(rule.code)
                    && rule.minCount >= 0
                    && isWindowLength(rule.windowHours)
                    && rule.maxCount > 0;
        } catch (Throwable e) {
        }

        return valid;
    }

    /**
     * For example, code 7 returns true without reading the JSON, while code 4 with no usable rule
     * returns false.
     */
    public final synchronized boolean checkRecord(int code, JSONObject json) {
        boolean allowed = false;

        try {
            if (!isTracked(code)) {
                allowed = true;
                return allowed;
            }

            String tag = NPStringFog.decode("");
            String prefix = NPStringFog.decode("");
            StringBuilder sb = new StringBuilder(prefix);
            sb.append(code);
            String msg = sb.toString();
            Logger2.debug(tag, msg);
            FrequencyRule rule = this.parseRecord(code, json);
            if (rule != null) {
                allowed = this.tryConsume(rule);
            } else {
                tag = NPStringFog.decode("");
                prefix = NPStringFog.decode("");
                sb = new StringBuilder(prefix);
                sb.append(code);
                String suffix = NPStringFog.decode("");
                sb.append(suffix);
                msg = sb.toString();
                Logger2.debug(tag, msg);
                allowed = false;
            }

            return allowed;
        } catch (Throwable e) {
            allowed = false;
            return allowed;
        }
    }

    // Counts one use in the current time window; refuses once the window's limit is reached.
    private synchronized boolean tryConsume(FrequencyRule rule) {
        // isValid guarantees windowHours is non-zero before floorToHours divides by it.
        try {
            if (rule != null && isValid(rule)) {
                Logger2.debug(NPStringFog.decode(""),
                        new StringBuilder(NPStringFog.decode("")).append(rule.code)
                                .append(NPStringFog.decode("")).append(rule.minCount)
                                .append(NPStringFog.decode("")).append(rule.windowHours)
                                .append(NPStringFog.decode("")).append(rule.maxCount).toString());
                // The stored count must reach minCount before any use is allowed. For example,
                // with minCount 3 and a count of 2, the call is refused.
                int count = getCount(NPStringFog.decode(""));
                if (count < rule.minCount) {
                    Logger2.debug(NPStringFog.decode(""),
                            new StringBuilder(NPStringFog.decode("")).append(rule.code)
                                    .append(NPStringFog.decode("")).append(count)
                                    .append(NPStringFog.decode("")).append(rule.minCount).toString());
                    return false;
                }

                // The window start identifies the window. With windowHours 6 and a time of 14:35,
                // the hour becomes 14 − 14 % 6 = 12, giving 12:00:00.000 for the window from 12:00
                // to 18:00.
                long floorTime = floorToHours(System.currentTimeMillis(), rule.windowHours);
                if (floorTime == -1L) {
                    Logger2.debug(NPStringFog.decode(""),
                            new StringBuilder(NPStringFog.decode("")).append(rule.code)
                                    .append(NPStringFog.decode("")).toString());
                    return false;
                }

                PrefStore store = PrefStore.getInstance();
                String timeKey = new StringBuilder(NPStringFog.decode("")).append(rule.code).toString();
                String countKey = new StringBuilder(NPStringFog.decode("")).append(rule.code).toString();
                int currentCount;
                // A different stored window start means a new window, so counting restarts from 0.
                // With maxCount 2, the first two calls in a window store 1 and then 2, and the
                // third is refused until the next boundary.
                if (store.getLong(timeKey, -1L) == floorTime) {
                    currentCount = Math.max(store.getInt(countKey, 0), 0);
                } else {
                    currentCount = 0;
                }

                if (currentCount >= rule.maxCount) {
                    Logger2.debug(NPStringFog.decode(""),
                            new StringBuilder(NPStringFog.decode("")).append(rule.code)
                                    .append(NPStringFog.decode("")).append(floorTime)
                                    .append(NPStringFog.decode("")).append(currentCount)
                                    .append(NPStringFog.decode("")).append(rule.maxCount).toString());
                    return false;
                }

                int newCount = currentCount + 1;
                // State is written only when a use is granted; refused calls leave both keys
                // unchanged.
                store.putLong(timeKey, floorTime);
                store.putInt(countKey, newCount);
                Logger2.debug(NPStringFog.decode(""),
                        new StringBuilder(NPStringFog.decode("")).append(rule.code)
                                .append(NPStringFog.decode("")).append(floorTime)
                                .append(NPStringFog.decode("")).append(newCount)
                                .append(NPStringFog.decode("")).append(rule.maxCount).toString());
                return true;
            }

            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    // Rounds the time down to the start of its window of the given number of hours.
    private static long floorToHours(long timestamp, int hours) {
        long floored = -1L;

        try {
            // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Every
            // listed length divides 24, so windows never cross midnight; for example, 8 hours at
            // 23:10 floors to 16:00.
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(timestamp);
            int hourValue = calendar.get(11);
            int adjusted = hourValue - hourValue % hours;
            calendar.set(11, adjusted);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            floored = calendar.getTimeInMillis();
        } catch (Throwable e) {
            floored = -1L;
        }

        return floored;
    }

    /**
     * Raises a stored count by one, clamped at zero below by getCount.
     */
    public final synchronized void increment() {
        try {
            int current = getCount(NPStringFog.decode(""));
            // getCount never returns a negative, so this catches exactly Integer.MAX_VALUE, where
            // adding one would wrap to a negative value.
            if (current >= Integer.MAX_VALUE) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            } else {
                current += 1;
                PrefStore.getInstance().putInt(NPStringFog.decode(""), current);
                String tag = NPStringFog.decode("");
                StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
                sb.append(current);
                Logger2.debug(tag, sb.toString());
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Reads three integers with -1 defaults. For example, minimum 0, window 24 and maximum 5 give
     * a valid rule, while a missing maximum gives null after logging.
     */
    private static FrequencyRule readRecord(int code, JSONObject json) {
        FrequencyRule rule = null;

        try {
            int threshold = json.optInt(NPStringFog.decode(""), -1);
            int windowHours = json.optInt(NPStringFog.decode(""), -1);
            int maxCount = json.optInt(NPStringFog.decode(""), -1);
            FrequencyRule tempRule = new FrequencyRule(code, threshold, windowHours, maxCount);
            if (isValid(tempRule)) {
                rule = tempRule;
            } else {
                Logger2.debug(NPStringFog.decode(""),
                        new StringBuilder(NPStringFog.decode("")).append(code)
                                .append(NPStringFog.decode("")).append(threshold)
                                .append(NPStringFog.decode("")).append(windowHours)
                                .append(NPStringFog.decode("")).append(maxCount).toString());
            }
        } catch (Throwable e) {
            rule = null;
        }

        return rule;
    }

    /**
     * Lets code outside the class create an instance while the no-argument constructor stays
     * private; the byte is ignored.
     */
    public FrequencyLimiter(byte unused) {
        this();
    }
}
