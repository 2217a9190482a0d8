package cn.jiguang.d;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.dispatch.c_2;
import cn.jiguang.analytics.page.ActivityLifecycle;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.h_2;
import cn.jiguang.crypto.t_2;
import cn.jiguang.store.e_2;
import cn.jiguang.store.g_2;
import cn.jiguang.store.l_2;
import cn.jiguang.store.m_2;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.d_2;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static ActivityLifecycle a = new ActivityLifecycle();

    public static void a(Context ctx, Object obj) {
        Object[] objs = new Object[1];
        objs[0] = obj;
        JCoreManager.onEvent(ctx, NPStringFog.decode(""), 0x0e, null, null, objs);
    }

    /**
     * 应用远程配置
     */
    public static void a(Context context, JSONObject configObj) {
        a(context, configObj, false);
    }

    /**
     * 应用远程配置
     */
    public static void a(Context context, JSONObject configObj, boolean entity) {
        String TAG = NPStringFog.decode("");
        String LOG_TAG = NPStringFog.decode("");
        String SEQUENCE_TAG = NPStringFog.decode("");
        try {
            JSONObject tagJo = configObj.optJSONObject(NPStringFog.decode(""));
            if (tagJo == null) {
                return;
            }
            int logSwitch = tagJo.optInt(NPStringFog.decode(""));
            int switchAll = tagJo.optInt(NPStringFog.decode(""));
            int logUpload = tagJo.optInt(NPStringFog.decode(""));
            if (entity) {
                int sequenceNumber = tagJo.optInt(NPStringFog.decode(""), 1);
                m_2.b(context, sequenceNumber);
                Logger2.debug(TAG, SEQUENCE_TAG + sequenceNumber + NPStringFog.decode("") + m_2.e(context));
            }
            l_2.a(context, new g_2[]{g_2.aM().a(logSwitch)});
            // 设置日志打印控制
            JConstants.CMD_TO_PRINT_ALL_LOG = switchAll == 1;
            l_2.a(context, new g_2[]{g_2.aN().a(switchAll)});
            int pauseDays = tagJo.optInt(NPStringFog.decode("")); // 小于等于0时默认为7
            if (pauseDays <= 0) {
                pauseDays = 7;
            }
            l_2.a(context, new g_2[]{g_2.aO().a(cn.jiguang.aw.f_2.a(pauseDays))});

            Logger2.debug(TAG, LOG_TAG + tagJo + NPStringFog.decode("") + entity);
            if (logSwitch == 1) {
                cn.jiguang.a.a_2.h = true;
                int diffTime = tagJo.optInt(NPStringFog.decode(""));
                l_2.a(context, new g_2[]{g_2.aP().a(Math.max(diffTime, 10))});

                if (logUpload == 1) {
                    cn.jiguang.w.b_2.a(context);
                }
                if (!entity || m_2.e(context) != 1) {
                    return;
                }
                Logger2.debug(TAG, NPStringFog.decode(""));
            } else {
                cn.jiguang.a.a_2.h = false;
                if (!d_2.c(context)) {
                    return;
                }
                if (!m_2.d(context)) {
                    cn.jiguang.av.d_2.a(NPStringFog.decode(""), new cn.jiguang.av.b_2() {
                        @Override
                        public void a() {
                            cn.jiguang.w.e_2.a();
                        }
                    });
                    return;
                }
            }
            cn.jiguang.w.b_2.b(context);
        } catch (Throwable e) {
            Logger2.errorForced(TAG, NPStringFog.decode("") + e.getMessage());
        }
    }

    public static ActivityLifecycle a() {
        return a;
    }

    public static void a(Application.ActivityLifecycleCallbacks life) {
        a.addActivityLifecycleCallbacks(life);
    }

    public static void b(Application.ActivityLifecycleCallbacks life) {
        a.removeActivityLifecycleCallbacks(life);
    }

    public static String b(String data) {
        return t_2.a(data, cn.jiguang.h.c_2.a_2.j);
    }

    public static String c(String data) {
        return t_2.b(data, cn.jiguang.h.c_2.a_2.j);
    }

    /**
     * 获取Action的注册信息集合
     */
    public static Object b() {
        return ActionManager.getActionMap();
    }

    public static int c() {
        Integer cmd = 2;
        int i = 0;
        String msgPrefix = NPStringFog.decode("");
        try {
            Map<Integer, Bundle> map = c_2.a().d();
            Logger2.debug(NPStringFog.decode(""), msgPrefix + map.toString());
            if (map.containsKey(cmd)) {
                String val = map.get(cmd).getString(NPStringFog.decode(""));
                if (TextUtils.isDigitsOnly(val)) {
                    i = Integer.parseInt(val);
                }
            }
        } catch (Throwable e) {
        }
        return i;
    }

    public static JSONObject a(Context ctx, JSONObject json, String sdkTag) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (TextUtils.equals(sdkTag, NPStringFog.decode(""))) {
                json.put(NPStringFog.decode(""), b_2.b(ctx));
            } else {
                json.put(NPStringFog.decode(""), b_2.b(ctx));
            }
            json.put(NPStringFog.decode(""), sdkTag);
            String appKey = l_2.a(ctx, g_2.ab());
            if (!TextUtils.isEmpty(appKey)) {
                json.put(NPStringFog.decode(""), appKey);
            }
        } catch (JSONException e) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e);
        }
        return json;
    }

    public static synchronized void a(final Context context) {
        a_2.a(context, true);
    }

    public static void a(String name, String action) {
        ActionManager.addAction(name, action);
    }

    public static boolean a(String action) {
        return c_2.a().a(action);
    }

    public static String b(Context ctx) {
        return e_2.b(ctx);
    }

    public static String d(Context ctx) {
        return l_2.a(ctx, g_2.ab());
    }

    public static String e(Context ctx) {
        return cn.jiguang.v.a_2.a(ctx);
    }

    public static long f(Context ctx) {
        return e_2.a(ctx);
    }

    public static long g(Context ctx) {
        return e_2.d(ctx);
    }

    public static String h(Context ctx) {
        return cn.jiguang.v.a_2.c(ctx);
    }

    public static String i(Context ctx) {
        return h_2.b(ctx);
    }

    public static String j(Context ctx) {
        return e_2.c(ctx);
    }

    public static String c(Context ctx) {
        return l_2.b(ctx, g_2.aa());
    }

    public static int k(Context ctx) {
        return l_2.a(ctx, g_2.S());
    }

    public static Integer m(Context context) {
        Object data = c_2.a().a(context, NPStringFog.decode(""), 30006);
        if (data instanceof Integer) {
            return (Integer) data;
        }
        return null;
    }

    // 仅当进程名与包名一致时注册 Activity 生命周期回调
    public static void a(Context ctx, boolean flag) {
        String TAG = NPStringFog.decode("");
        String NO_TAG = NPStringFog.decode("");
        String HOOK_ERROR = NPStringFog.decode("");
        String LOG_MONITOR = NPStringFog.decode("");
        synchronized (a_2.class) {
            try {
                if (JConstants.isInstrumentationHookFailed) {
                    Context appContext = ctx.getApplicationContext();
                    String packageName = appContext.getPackageName();
                    String processName = flag ? cn.jiguang.aw.a_2.a(appContext) : packageName;
                    if (!TextUtils.isEmpty(processName) && TextUtils.equals(packageName, processName)) {
                        try {
                            JConstants.isInstrumentationHookFailed = false;
                            Application app = (Application) appContext;
                            app.registerActivityLifecycleCallbacks(a);
                            Logger2.debug(NPStringFog.decode(""), LOG_MONITOR + packageName + NPStringFog.decode("") + processName);
                        } catch (Throwable e) {
                            Logger2.warnQuiet(NPStringFog.decode(""), TAG + e);
                        }
                    } else {
                        Logger2.debug(NPStringFog.decode(""), NO_TAG + processName);
                    }
                } else {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            } catch (Throwable e) {
                Logger2.warnQuiet(NPStringFog.decode(""), HOOK_ERROR + e);
                JConstants.isInstrumentationHookFailed = true;
            }
        }
    }

    // 依据存储的起始时间与间隔判断是否已到期
    public static boolean l(Context ctx) {
        String TAG = NPStringFog.decode("");
        String LOG_TAG = NPStringFog.decode("");
        String LOG_TOKEN = NPStringFog.decode("");
        String LOG_PROMOTE = NPStringFog.decode("");
        String LOG_HEARTBEAT = NPStringFog.decode("");
        Logger2.debug(TAG, LOG_TAG);
        Boolean flag = l_2.a(ctx, g_2.aq());
        if (flag == null || flag == true) {
            long get = l_2.a(ctx, g_2.ap());
            long marked = l_2.a(ctx, g_2.an());
            Logger2.debug(TAG, LOG_TOKEN + marked + LOG_PROMOTE + get);
            if (marked > 0) {
                if (get > 0) {
                    return System.currentTimeMillis() > marked + get;
                } else {
                    return true;
                }
            } else {
                l_2.a(ctx, new g_2[]{g_2.an().a(System.currentTimeMillis())});
                return get <= 0;
            }
        }
        Logger2.debugQuiet(TAG, LOG_HEARTBEAT);
        return false;
    }
}
