package cn.jiguang.dy;

import android.content.Context;

import cn.jiguang.cache3.CacheManager;
import cn.jiguang.report.RequestHooks;

import java.util.LinkedHashMap;
import java.util.Map;

// The dynamic package requests that the start, the helper action and the server's operations make, handed to
// cache3.CacheManager; it keeps the codes asked for, to answer the last one and each one's version.
public final class DynamicPackageRequests {

    // The scheduler that may take a periodic request over (v.OperationDispatcher.b_2 hands one in).
    public interface a_2 extends RequestHooks.ScheduleListener {
    }

    // Read by the start to make sure the class is there.
    public static int version;

    private static final DynamicPackageRequests instance = new DynamicPackageRequests();

    private final Map<Integer, Context> codes = new LinkedHashMap<Integer, Context>();
    private volatile Integer lastCode;

    public static DynamicPackageRequests getInstance() {
        return instance;
    }

    private synchronized void asked(Context context, int code) {
        lastCode = code;
        codes.put(code, context);
    }

    public void a(Context context, int code, String url, a_2 scheduler) {
        asked(context, code);
        CacheManager.getInstance().request(context, code, url, null, scheduler, false);
    }

    public void a(Context context, int code, String url) {
        a(context, code, url, null);
    }

    // Asks again now, whatever the time of the last request.
    public void a(Context context, int code) {
        asked(context, code);
        CacheManager.getInstance().refresh(context, code, "");
    }

    public void b(Context context, int code) {
        asked(context, code);
        CacheManager.getInstance().request(context, code, "", null, null, false);
    }

    // The last code asked for, or null.
    public Integer b() {
        return lastCode;
    }

    // The version of each package asked for so far, at most limit of them.
    public static Map<String, String> c(Context context, Integer limit) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        synchronized (instance) {
            for (Integer code : instance.codes.keySet()) {
                if (limit != null && result.size() >= limit) {
                    break;
                }
                result.put(String.valueOf(code), String.valueOf(CacheManager.getInstance().getVersion(context, code)));
            }
        }
        return result;
    }
}
