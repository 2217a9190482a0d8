package cn.jiguang.aa;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.internal.JConstants;
import cn.jiguang.cache4.ReportCacheManager;
import cn.jiguang.store.SdkPrefs;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class b_2 {

    public static int a;
    public static AtomicBoolean b = new AtomicBoolean();

    private static final AtomicBoolean c = new AtomicBoolean(false);
    private static final AtomicLong d = new AtomicLong(0L);
    private static volatile long e = 0L;
    private static volatile long f = 0L;

    private static final AtomicBoolean g = new AtomicBoolean(true);

    public static long a() {
        return f;
    }

    public static Bundle b() {
        Bundle bundle = new Bundle();
        boolean flagValue = b.get();
        bundle.putBoolean(NPStringFog.decode(""), flagValue);
        bundle.putInt(NPStringFog.decode(""), a);
        boolean recorded = c.get();
        bundle.putBoolean(NPStringFog.decode(""), recorded);
        long updateCnt = d.get();
        bundle.putLong(NPStringFog.decode(""), updateCnt);
        bundle.putLong(NPStringFog.decode(""), e);
        bundle.putLong(NPStringFog.decode(""), f);
        return bundle;
    }

    public static void c(Context context) {
        try {
            Context ctx = ContextProvider.getAppContext(context);

            if (cn.jiguang.store.PreferenceStore.getConfig(ctx, cn.jiguang.store.Setting.flagSettingAr()).booleanValue()) {
                return;
            }

            if (g.get() || b.get()) {
                SessionManager.getInstance().onConnectRequest(ctx);
            } else {
                SessionManager.getInstance().onDisconnectRequest(ctx);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    public static long a(boolean enable, int mode2) {
        b.set(enable);
        c.set(true);
        e = System.currentTimeMillis();
        f = SystemClock.elapsedRealtime();
        long count = d.incrementAndGet();
        if (mode2 != -1) {
            a = mode2;
        } else {
            a = enable ? 1 : 0;
        }
        return count;
    }

    public static void b(Context context) {
        ReportCacheManager.scheduleUpload(context);
    }

    public static void a(Context context) {
        SdkPrefs.clearRegistration(context, false);
    }

    public static void b(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Context ctx = ContextProvider.getAppContext(context);
        boolean enable = bundle.getBoolean(NPStringFog.decode(""), true);
        g.set(enable);
        c(ctx);
    }

    public static void a(Context context, int value) {
        cn.jiguang.store.Setting[] settings = new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.integerSettingCapS().setDefaultValue(Integer.valueOf(value))};
        cn.jiguang.store.PreferenceStore.putValues(context, settings);
    }

    public static void b(Context context, JSONObject bodyArr, String sdkType) {
        Object[] params = new Object[]{cn.jiguang.d.CoreHelpers.a(context, bodyArr, sdkType)};
        JCoreManager.onEvent(context, NPStringFog.decode(""), 14, null, null, params);
    }

    public static void a(Context context, long stat) {
        if (stat > 0) {
            cn.jiguang.d.StatValue.set(context, stat);
        }
    }

    public static void b(Runnable runnable) {
        cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), runnable);
    }

    public static void a(Context context, Bundle bundle) {
        String prefix = NPStringFog.decode("");
        if (bundle == null) {
            return;
        }
        try {
            long seq = a(bundle.getBoolean(NPStringFog.decode("")),
                    bundle.getInt(NPStringFog.decode("")));
            boolean callInit = JConstants.isCallInit.get();
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""),
                    prefix + b.get() + NPStringFog.decode("") + b_2.a + NPStringFog.decode("") + seq + NPStringFog.decode("") + f + NPStringFog.decode("") + callInit);

            if (b.get()) {
                if (!callInit) {
                    return;
                }
                if (SessionManager.getInstance().getHeartbeatInterval() >= 120) {
                    SessionManager.getInstance().resetInterval();
                }
            }
            cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), bundle);

            cn.jiguang.f.HostBridge.a(b.get());
        } finally {
            c(context);
        }
    }

    public static void c(Runnable runnable) {
        cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), runnable);
    }

    public static void a(Context context, Object value) {
        cn.jiguang.cache4.ReportUploader.sendIfAllowed(context, value);
    }

    public static void a(Context context, String deviceId) {
        cn.jiguang.aw.DeviceIdHolder.setDeviceId(context, deviceId);
    }

    public static void a(Context context, JSONArray jsonArray) {
        Object[] params = new Object[]{jsonArray};
        JCoreManager.onEvent(context, NPStringFog.decode(""), 14, null, null, params);
    }

    public static void a(Context context, JSONObject jsonObject) {
        cn.jiguang.cache4.ReportUploader.sendIfAllowed(context, jsonObject);
    }

    public static void a(Context context, JSONObject bodyArr, String sdkType) {
        cn.jiguang.cache4.ReportUploader.sendIfAllowed(context, cn.jiguang.d.CoreHelpers.a(context, bodyArr, sdkType));
    }

    public static void a(Runnable runnable) {
        cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), runnable);
    }

    public static void a(Runnable runnable, long delay) {
        cn.jiguang.task.TaskExecutor.schedule(NPStringFog.decode(""), runnable, delay);
    }

    public static boolean a(Context context, long appKey, String pkgName,
                            String channel, String deviceId) {
        a(context, deviceId);
        return SdkPrefs.saveRegistration(context, appKey, pkgName, channel, deviceId);
    }

    public static void d(Runnable runnable) {
        cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), runnable);
    }
}
