/*
 * Static helpers around the core SDK: applying a remote configuration object to stored settings
 * and log switches, registering one shared ActivityLifecycle with the Application, encrypting and
 * decrypting strings with InitManager.decodedText as the key, reading stored identifiers and
 * settings, and querying the ActionDispatcher. The single ActivityLifecycle in field a is both the
 * object registered with the Application and the registry that the add and remove helpers change.
 * Registration is guarded by JConstants.isInstrumentationHookFailed under the class lock, so it
 * happens at most once per successful attempt.
 */
package cn.jiguang.d;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.dispatch.ActionDispatcher;
import cn.jiguang.analytics.page.ActivityLifecycle;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.store.SdkPrefs2;
import cn.jiguang.store.Setting;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.log.InitManager;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.ConnectionManager;
import cn.jiguang.log2.JsonFormatter;
import cn.jiguang.log2.LogUploader;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreHelpers {
    /**
     * Shared by lifecycle registration, getLifecycle and the callback add and remove helpers.
     */
    private static ActivityLifecycle a = new ActivityLifecycle();

    /**
     * Wraps obj in a one-element array and forwards it with command 0x0e.
     */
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
            // All values come from one nested object; if it is absent nothing is stored. Missing
            // integer fields read as 0 through optInt, so the switches count as off.
            JSONObject tagJo = configObj.optJSONObject(NPStringFog.decode(""));
            if (tagJo == null) {
                return;
            }
            int logSwitch = tagJo.optInt(NPStringFog.decode(""));
            int switchAll = tagJo.optInt(NPStringFog.decode(""));
            int logUpload = tagJo.optInt(NPStringFog.decode(""));
            if (entity) {
                // Only applied when entity is true; a missing sequence number defaults to 1.
                int sequenceNumber = tagJo.optInt(NPStringFog.decode(""), 1);
                SdkPrefs2.setCounter(context, sequenceNumber);
                Logger2.debug(TAG, SEQUENCE_TAG + sequenceNumber + NPStringFog.decode("") + SdkPrefs2.getCount(context));
            }
            // Each value is written by setting it as the default of a Setting and passing that
            // Setting to putValues.
            PreferenceStore.putValues(context, new Setting[]{Setting.integerSettingAM().setDefaultValue(logSwitch)});
            // 设置日志打印控制
            JConstants.CMD_TO_PRINT_ALL_LOG = switchAll == 1;
            PreferenceStore.putValues(context, new Setting[]{Setting.integerSettingAN().setDefaultValue(switchAll)});
            int pauseDays = tagJo.optInt(NPStringFog.decode("")); // 小于等于0时默认为7
            // A missing, zero or negative value becomes 7, for example -3 becomes 7, before
            // Days.toMillis converts it to milliseconds.
            if (pauseDays <= 0) {
                pauseDays = 7;
            }
            PreferenceStore.putValues(context, new Setting[]{Setting.longSettingAO().setDefaultValue(cn.jiguang.aw.Days.toMillis(pauseDays))});

            Logger2.debug(TAG, LOG_TAG + tagJo + NPStringFog.decode("") + entity);
            if (logSwitch == 1) {
                InitManager.logSwitch = true;
                int diffTime = tagJo.optInt(NPStringFog.decode(""));
                // The stored interval is at least 10: 3 and a missing value both store 10, while
                // 25 stays 25.
                PreferenceStore.putValues(context, new Setting[]{Setting.integerSettingAP().setDefaultValue(Math.max(diffTime, 10))});

                if (logUpload == 1) {
                    LogUploader.scheduleLogUpload(context);
                }
                // With logging on, log sync is scheduled only when entity is true and the stored
                // counter equals 1; otherwise the method ends after the optional upload
                // scheduling.
                if (!entity || SdkPrefs2.getCount(context) != 1) {
                    return;
                }
                Logger2.debug(TAG, NPStringFog.decode(""));
            } else {
                InitManager.logSwitch = false;
                // With logging off, the method continues only when the counter check passes; if
                // SdkPrefs2 is not enabled the directory is cleared on a background task instead
                // of scheduling a sync.
                if (!JsonFormatter.isCounterZero(context)) {
                    return;
                }
                if (!SdkPrefs2.isEnabled(context)) {
                    TaskExecutor.execute(NPStringFog.decode(""), new BaseTask() {
                        @Override
                        public void execute() {
                            ConnectionManager.clearDirectory();
                        }
                    });
                    return;
                }
            }
            LogUploader.scheduleLogSync(context);
        } catch (Throwable e) {
            Logger2.errorForced(TAG, NPStringFog.decode("") + e.getMessage());
        }
    }

    public static ActivityLifecycle getLifecycle() {
        return a;
    }

    /**
     * Adds to the shared lifecycle dispatcher, so the callback only fires after that dispatcher
     * has been registered.
     */
    public static void a(Application.ActivityLifecycleCallbacks life) {
        a.addActivityLifecycleCallbacks(life);
    }

    public static void b(Application.ActivityLifecycleCallbacks life) {
        a.removeActivityLifecycleCallbacks(life);
    }

    /**
     * b and c are inverse operations that share the same key.
     */
    public static String b(String data) {
        return HostRegistry2.encryptToBase64(data, InitManager.decodedText);
    }

    public static String c(String data) {
        return HostRegistry2.decryptToString(data, InitManager.decodedText);
    }

    /**
     * 获取Action的注册信息集合
     */
    public static Object getActionMap() {
        return ActionManager.getActionMap();
    }

    /**
     * Looks up the Bundle stored for command 2 and parses one of its string fields as an int, so
     * "12" gives 12; a missing entry, non-digit text, an empty string or a value too large for int
     * (parseInt throws), or any other exception all yield 0.
     */
    public static int c() {
        Integer cmd = 2;
        int i = 0;
        String msgPrefix = NPStringFog.decode("");
        try {
            Map<Integer, Bundle> map = ActionDispatcher.getInstance().getPInfos();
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

    /**
     * A null json starts a fresh object; the stat value, the tag and a non-empty stored app key
     * are added, and after a JSONException the partly filled object is still returned.
     */
    public static JSONObject a(Context ctx, JSONObject json, String sdkTag) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (TextUtils.equals(sdkTag, NPStringFog.decode(""))) {
                json.put(NPStringFog.decode(""), StatValue.get(ctx));
            } else {
                json.put(NPStringFog.decode(""), StatValue.get(ctx));
            }
            json.put(NPStringFog.decode(""), sdkTag);
            String appKey = PreferenceStore.getConfig(ctx, Setting.stringSettingAb());
            if (!TextUtils.isEmpty(appKey)) {
                json.put(NPStringFog.decode(""), appKey);
            }
        } catch (JSONException e) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e);
        }
        return json;
    }

    public static synchronized void a(final Context context) {
        // Passes true so the actual process name is looked up rather than assumed.
        CoreHelpers.a(context, true);
    }

    public static void a(String name, String action) {
        ActionManager.addAction(name, action);
    }

    public static boolean a(String action) {
        return ActionDispatcher.getInstance().hasAction(action);
    }

    public static String getRegistrationId(Context ctx) {
        return SdkPrefs.getRegistrationId(ctx);
    }

    /**
     * Reads the same stored string setting that the JSON helper above adds as the app key.
     */
    public static String d(Context ctx) {
        return PreferenceStore.getConfig(ctx, Setting.stringSettingAb());
    }

    public static String getAppKey(Context ctx) {
        return cn.jiguang.control.AppConfig.getAppKey(ctx);
    }

    public static long getUid(Context ctx) {
        return SdkPrefs.getUid(ctx);
    }

    public static long getStoredLong(Context ctx) {
        return SdkPrefs.getStoredLong(ctx);
    }

    public static String getChannel(Context ctx) {
        return cn.jiguang.control.AppConfig.getChannel(ctx);
    }

    public static String getFallbackId(Context ctx) {
        return SdkPrefs.getFallbackId(ctx);
    }

    public static String getStoredToken(Context ctx) {
        return SdkPrefs.getStoredToken(ctx);
    }

    public static String c(Context ctx) {
        return PreferenceStore.readConfig(ctx, Setting.stringSettingAa());
    }

    public static int k(Context ctx) {
        return PreferenceStore.getConfig(ctx, Setting.integerSettingCapS());
    }

    public static Integer m(Context context) {
        // Yields null whenever the dispatcher returns anything other than an Integer, including
        // null.
        Object data = ActionDispatcher.getInstance().getDataByCmd(context, NPStringFog.decode(""), 30006);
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
        synchronized (CoreHelpers.class) {
            try {
                // Proceeds only while the flag is true; clearing it before registering keeps a
                // second call from registering the same lifecycle twice, even if registration
                // itself throws.
                if (JConstants.isInstrumentationHookFailed) {
                    Context appContext = ctx.getApplicationContext();
                    String packageName = appContext.getPackageName();
                    // With flag false the process name is taken to be the package name, so the
                    // check that follows always passes.
                    String processName = flag ? cn.jiguang.aw.AndroidUtils.getProcessName(appContext) : packageName;
                    if (!TextUtils.isEmpty(processName) && TextUtils.equals(packageName, processName)) {
                        try {
                            JConstants.isInstrumentationHookFailed = false;
                            // The cast requires the application context to be an Application; a
                            // failure here is caught by the inner handler, leaving the flag
                            // cleared.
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
                // A failure outside the inner try, such as in the process-name lookup, restores
                // the flag so a later call can retry.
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
        Boolean flag = PreferenceStore.getConfig(ctx, Setting.flagSettingAq());
        // A null or true flag enables the check; false skips it and returns false. With start time
        // 1000 and interval 500, the result turns true once the clock passes 1500, and a
        // non-positive interval is always due.
        if (flag == null || flag == true) {
            long get = PreferenceStore.getConfig(ctx, Setting.longSettingAp());
            long marked = PreferenceStore.getConfig(ctx, Setting.longSettingAn());
            Logger2.debug(TAG, LOG_TOKEN + marked + LOG_PROMOTE + get);
            if (marked > 0) {
                if (get > 0) {
                    return System.currentTimeMillis() > marked + get;
                } else {
                    return true;
                }
            } else {
                // The first call records the current time as the start, so later calls measure
                // from it, and it reports due only when no positive interval is stored.
                PreferenceStore.putValues(ctx, new Setting[]{Setting.longSettingAn().setDefaultValue(System.currentTimeMillis())});
                return get <= 0;
            }
        }
        Logger2.debugQuiet(TAG, LOG_HEARTBEAT);
        return false;
    }
}
