package cn.jiguang.dy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// The behaviour collector that the server's commands and the helper action run: each run records the behaviour
// code and its time; what it collects beyond that leaves no trace in the tree.
public final class b_2 {

    // The scheduler that decides whether a periodic run is due (v.l_2.b_2 hands one in).
    public interface a_2 {
        boolean a(Context context, boolean isEnable, long now, long lastStartTime, long cycle, int flag, Runnable action);
    }

    private static final b_2 instance = new b_2();

    private final Map<Integer, Long> runs = new HashMap<Integer, Long>();
    private volatile Integer lastBehavior;

    public static b_2 a() {
        return instance;
    }

    public synchronized void a(Context context, int behavior, String extra) {
        lastBehavior = behavior;
        runs.put(behavior, System.currentTimeMillis());
    }

    public void a(Context context, int behavior, String extra, a_2 scheduler) {
        a(context, behavior, extra);
    }

    public void a(Context context, int behavior) {
        a(context, behavior, "");
    }

    public void b(Context context, int behavior) {
        a(context, behavior, "");
    }

    // The last behaviour code run, or null.
    public Integer b() {
        return lastBehavior;
    }

    // The time of each behaviour run so far, as text, at most limit of them.
    public static synchronized Map<String, String> c(Context context, Integer limit) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<Integer, Long> run : instance.runs.entrySet()) {
            if (limit != null && result.size() >= limit) {
                break;
            }
            result.put(String.valueOf(run.getKey()), String.valueOf(run.getValue()));
        }
        return result;
    }
}
