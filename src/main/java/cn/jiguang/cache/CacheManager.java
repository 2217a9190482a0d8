package cn.jiguang.cache;

import android.content.Context;
import android.os.Bundle;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

// Counts of the long connection's attempts by kind (the callers' kinds: 1 connect, 4 address service, 5 DNS, and
// the session's command codes): each attempt is numbered (getCacheTotal), then counted as done (applyCount) or
// failed with its result (applyDetailed). flush hands the counts to the report sender and starts over.
public final class CacheManager {

    // Per kind: attempts, successes, failures, last failure's result.
    private static final Map<Integer, long[]> counts = new TreeMap<Integer, long[]>();

    private CacheManager() {
    }

    private static long[] of(int kind) {
        long[] count = counts.get(kind);
        if (count == null) {
            count = new long[4];
            counts.put(kind, count);
        }
        return count;
    }

    public static synchronized long getCacheTotal(Context context, int kind) {
        return ++of(kind)[0];
    }

    public static synchronized void applyCount(Context context, int kind, long attempt) {
        of(kind)[1]++;
    }

    public static synchronized void applyDetailed(Context context, int kind, long attempt, int result, String detail) {
        long[] count = of(kind);
        count[2]++;
        count[3] = result;
    }

    public static synchronized void applyWithTag(Context context, int kind, String tag) {
        of(kind)[0]++;
    }

    // A connect request: the session starts counting anew.
    public static void onBundleReceived(Context context, Bundle data) {
        flush(context);
    }

    public static void uploadCached(Context context) {
        flush(context);
    }

    public static void flush(Context context) {
        JSONObject report = new JSONObject();
        synchronized (CacheManager.class) {
            if (counts.isEmpty()) {
                return;
            }
            try {
                for (Map.Entry<Integer, long[]> entry : counts.entrySet()) {
                    long[] count = entry.getValue();
                    report.put(String.valueOf(entry.getKey()), count[0] + NPStringFog.decode("") + count[1]
                            + NPStringFog.decode("") + count[2] + NPStringFog.decode("") + count[3]);
                }
            } catch (Throwable ignored) {
            }
            counts.clear();
        }
        cn.jiguang.aa.b_2.a(context, report);
    }
}
