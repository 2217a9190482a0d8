/*
 * Process-wide singleton holding two unsynchronized HashMaps. One maps string keys to strings. The
 * other maps Long values under a composite key made of the caller's key, a decoded separator and
 * seq, so the same key with different seq values gives separate entries.
 */
package cn.jiguang.verifysdk.util;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private Map<String, String> stringCache;
    /**
     * Public and created eagerly; the null checks below matter only if outside code sets it to
     * null.
     */
    public Map<String, Long> longCache = new HashMap<String, Long>();
    private static MemoryCache instance;

    public static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }

        return instance;
    }

    /**
     * Returns null until the first putString creates the map.
     */
    public String getString(String key) {
        if (stringCache != null) {
            return stringCache.get(key);
        }

        return null;
    }

    public void putLong(String key, int seq, Long value) {
        if (longCache == null) {
            longCache = new HashMap<String, Long>();
        }

        // For example, key "a" with seq 3 is stored under "a", then the separator, then "3".
        longCache.put(key + NPStringFog.decode("") + seq, value);
    }

    public void putString(String key, String value) {
        if (stringCache == null) {
            stringCache = new HashMap<String, String>();
        }

        stringCache.put(key, value);
    }

    public boolean hasLong(String key, int seq) {
        if (longCache == null) {
            longCache = new HashMap<String, Long>();
        }

        return longCache.containsKey(key + NPStringFog.decode("") + seq);
    }

    private MemoryCache() {
    }

    /**
     * Returns 0 only when the map is null. A missing entry in an existing map gives null, so
     * callers that unbox should check hasLong first.
     */
    public Long getLong(String key, int seq) {
        if (longCache == null) {
            return 0l;
        } else {
            return longCache.get(key + NPStringFog.decode("") + seq);
        }
    }

    public void removeLong(String key, int seq) {
        if (longCache == null) {
            longCache = new HashMap<String, Long>();
        }

        longCache.remove(key + NPStringFog.decode("") + seq);
    }
}
