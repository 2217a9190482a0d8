/*
 * Holds report settings by string key: boolean switches, long intervals, int limits, white and
 * black lists, and time slots. All six collections are concurrent maps or copy-on-write lists, so
 * single reads and writes from different threads need no extra locking. The constructor seeds
 * default switches, intervals and limits. getInterval and getLimit also fall back to fixed values
 * for certain keys when no entry exists, and to 0 for any other key. List setters replace the
 * whole list, and lookups trim the key and return false for null or empty input.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportConfig {
    /**
     * Missing keys read as false through isSwitchOn.
     */
    private final Map<String, Boolean> switches;
    private final Map<String, Long> intervals;
    private final Map<String, Integer> limits;
    private final List<String> whiteList;
    private final List<String> blackList;
    private final List<Long> timeSlots;

    /**
     * Returns a read-only view, so later setTimeSlots calls show through it and callers cannot
     * change the slots this way.
     */
    public final List<Long> getTimeSlots() {
        return Collections.unmodifiableList(this.timeSlots);
    }

    public final void setLimit(String key, int value) {
        // ConcurrentHashMap rejects null keys, so a null key throws NullPointerException.
        this.limits.put(key, value);
    }

    public final void setInterval(String key, long value) {
        // Zero and negative values are ignored, so setInterval(k, 0) leaves k at its previous
        // entry or fallback.
        if (value > 0L) {
            this.intervals.put(key, value);
        }
    }

    public final void setSwitch(String key, boolean enabled) {
        this.switches.put(key, enabled);
    }

    /**
     * Replaces every slot with the given list, keeping its order.
     */
    public final void setTimeSlots(List<Long> list) {
        ReportConfig.this.timeSlots.clear();
        ReportConfig.this.timeSlots.addAll(list);
    }

    public final boolean isSwitchOn(String key) {
        Boolean value = this.switches.get(key);
        if (value != null) {
            return value.booleanValue();
        }
        // An unset switch counts as off.
        return false;
    }



    /**
     * A stored entry always wins; otherwise each fixed key has its own fallback. For example, a
     * key with no entry that matches the fourth fixed key returns 3600000, and a key that matches
     * none returns 0.
     */
    public final long getInterval(String key) {
        Long value = this.intervals.get(key);
        if (value != null) {
            return value;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 800000L;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 800000L;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 800000L;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 3600000L;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 240000L;
        }
        return 0L;
    }

    /**
     * Same lookup order as getInterval; fallbacks can be negative (-90), and 0 for an unknown key
     * cannot be told apart from a stored 0.
     */
    public final int getLimit(String key) {
        Integer value = this.limits.get(key);
        if (value != null) {
            return value;
        }
        if (NPStringFog.decode("").equals(key)) {
            return -90;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 20;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 30;
        }
        if (NPStringFog.decode("").equals(key)) {
            return 800;
        }
        return 0;
    }

    /**
     * Clearing comes first, so null or empty input leaves the list empty; the text is split on a
     * fixed separator and empty pieces are dropped.
     */
    public final void setWhiteList(String list) {
        ReportConfig.this.whiteList.clear();
        if (TextUtils.isEmpty(list)) {
            return;
        }
        for (String key : list.split(NPStringFog.decode(""))) {
            if (!TextUtils.isEmpty(key)) {
                ReportConfig.this.whiteList.add(key);
            }
        }
    }

    /**
     * The key is trimmed before an exact, case-sensitive match, but stored pieces are not trimmed,
     * so a piece with surrounding spaces never matches.
     */
    public final boolean isWhiteListed(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return this.whiteList.contains(key.trim());
    }

    /**
     * Same parsing as setWhiteList: clear, split on a fixed separator, drop empty pieces.
     */
    public final void setBlackList(String list) {
        ReportConfig.this.blackList.clear();
        if (TextUtils.isEmpty(list)) {
            return;
        }
        for (String key : list.split(NPStringFog.decode(""))) {
            if (!TextUtils.isEmpty(key)) {
                ReportConfig.this.blackList.add(key);
            }
        }
    }

    public final boolean isBlackListed(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return this.blackList.contains(key.trim());
    }

    /**
     * timeSlots is left out of this text form.
     */
    @Override
    public final String toString() {
        return new StringBuilder(NPStringFog.decode("")).append(this.switches)
                .append(NPStringFog.decode("")).append(this.intervals)
                .append(NPStringFog.decode("")).append(this.limits)
                .append(NPStringFog.decode("")).append(this.whiteList)
                .append(NPStringFog.decode("")).append(this.blackList)
                .append('}').toString();
    }

    /**
     * Seeds three switches off, five intervals and four limits; later set calls overwrite these
     * entries.
     */
    public ReportConfig() {
        this.switches = new ConcurrentHashMap();
        this.intervals = new ConcurrentHashMap();
        this.limits = new ConcurrentHashMap();
        this.whiteList = new CopyOnWriteArrayList();
        this.blackList = new CopyOnWriteArrayList();
        this.timeSlots = new CopyOnWriteArrayList();
        this.switches.put(NPStringFog.decode(""), false);
        this.switches.put(NPStringFog.decode(""), false);
        this.switches.put(NPStringFog.decode(""), false);
        this.intervals.put(NPStringFog.decode(""), 800000L);
        this.intervals.put(NPStringFog.decode(""), 800000L);
        this.intervals.put(NPStringFog.decode(""), 800000L);
        this.intervals.put(NPStringFog.decode(""), 3600000L);
        this.intervals.put(NPStringFog.decode(""), 240000L);
        this.limits.put(NPStringFog.decode(""), 20);
        this.limits.put(NPStringFog.decode(""), -90);
        this.limits.put(NPStringFog.decode(""), 30);
        this.limits.put(NPStringFog.decode(""), 800);
    }
}
