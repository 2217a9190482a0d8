/*
 * Keeps a process-wide on/off state with an expiry time, caches both in shared preferences and
 * refreshes them from a list of servers once they expire. Callers go through isEnabled or
 * refreshEnabled, which load the cached state and, if it has expired, schedule a SwitchTask. The
 * task posts a JSON request to each entry of keys in turn. A response whose request id matches
 * flows through applyConfig, parseConfig and commitState, which persist the new state, update
 * expireAt and enabled, and fire an event when the value flips. All state is static; checking
 * marks that a check has started, and refreshEnabled and the task's preference check lock on the
 * class.
 */
package cn.jiguang.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.cache4.CommandResult;
import cn.jiguang.cache4.HttpSender;
import cn.jiguang.cache.TrafficStats;
import cn.jiguang.store.PreferenceFlag;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.ReportSwitch;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SwitchManager {

    private static final String keyPrimary = ByteStringDecoder.decode(new byte[]{});

    private static final String keySecondary = ByteStringDecoder.decode(new byte[]{});

    /**
     * Current on/off state; loadCachedState and commitState replace it with a new AtomicBoolean
     * rather than calling set.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Wall-clock milliseconds after which refreshEnabled asks a server again; 0 counts as already
     * expired.
     */
    private static long expireAt = 0;

    /**
     * Null means no check has started; refreshEnabled sets it to TRUE before scheduling a task,
     * and the task resets it to null on PreferenceFlag or code 3006 so a later call may try again.
     */
    private static Boolean checking = null;

    /**
     * Server list read by sendToKeys; ReportSwitch.swapLeadingEntries may reorder it before each
     * round of requests.
     */
    private static LinkedList<String> keys = new LinkedList<String>();

    /**
     * Lazily filled by isActive or by parseConfig; true only when the stored type equals
     * activeValue, so the default type 2 yields false.
     */
    private static Boolean activeFlag = null;

    private static int activeValue = 1;

    private static int defaultValue = 2;

    static {
        keys.clear();
        keys.add(keyPrimary);
        keys.add(keySecondary);
    }

    public static Boolean setChecking(Boolean isChecking) {
        checking = isChecking;
        return isChecking;
    }

    /**
     * Returns the live list itself, so reordering done through it changes the order of later
     * requests.
     */
    public static LinkedList getKeys() {
        return keys;
    }

    public static void refreshState(Context context) {
        String prefix = NPStringFog.decode("");
        String message = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, message);
        if (context == null) {
            Logger2.warn(tag, NPStringFog.decode(""));
        } else {
            try {
                // True when a check has started or the cached state has not yet expired; with
                // checking null and expireAt 0 the reset is skipped.
                boolean needsReset = checking != null || System.currentTimeMillis() <= expireAt;
                Logger2.debug(tag, prefix + needsReset + NPStringFog.decode("") + checking + NPStringFog.decode("") + expireAt);
                if (needsReset) {
                    Logger2.debug(tag, NPStringFog.decode(""));
                    checking = null;
                    expireAt = 0;
                    // Persists the current enabled value with expiry 0, so the loadCachedState
                    // call inside refreshEnabled sees an expired state and schedules a new
                    // request.
                    commitState(context, enabled.get(), expireAt);
                }
                // Since checking is now null, this passes that gate and re-reads the state just
                // written.
                refreshEnabled(context);
            } catch (Throwable th) {
                Logger2.error(tag, NPStringFog.decode("") + th.getMessage());
            }
        }
    }

    /**
     * Version number placed in every request body built by sendToKeys.
     */
    public static Integer getProtocolVersion() {
        return 2;
    }

    private static void setActiveFlag(Context context, int type) {
        activeFlag = type == activeValue;
    }

    /**
     * Persists the server-supplied type so isActive can rebuild activeFlag after a restart; apply
     * writes asynchronously.
     */
    private static void saveType(Context context, int type) {
        String tag = NPStringFog.decode("");
        String message = NPStringFog.decode("");
        try {
            Logger2.debug(tag, message + type);
            context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).edit().putInt(NPStringFog.decode(""), type).apply();
        } catch (Throwable th) {
            ErrorLogger.logError(NPStringFog.decode(""), tag, th);
        }
    }

    /**
     * Splits the stored string into the enabled flag and the expiry, then overwrites both fields
     * and returns true. An empty string returns false and leaves the fields untouched. A string
     * with a missing part or a bad number throws, is logged, and also returns false.
     */
    private static boolean loadCachedState(Context context) {
        String tag = NPStringFog.decode("");
        String parsedMessage = NPStringFog.decode("");
        String readMessage = NPStringFog.decode("");
        try {
            String line = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).getString(NPStringFog.decode(""), "");
            Logger2.info(tag, readMessage + line);
            if (!TextUtils.isEmpty(line)) {
                String[] info = line.split(NPStringFog.decode(""));
                boolean isEnabled = Boolean.parseBoolean(info[0]);
                long expireAt = Long.parseLong(info[1]);
                Logger2.debug(tag, parsedMessage + isEnabled + NPStringFog.decode("") + expireAt);
                SwitchManager.expireAt = expireAt;
                enabled = new AtomicBoolean(isEnabled);
                return true;
            }
        } catch (Throwable th) {
            ErrorLogger.logError(NPStringFog.decode(""), tag, th);
        }
        return false;
    }

    public static void applyConfig(Context context, JSONObject jSONObject) {
        parseConfig(context, jSONObject);
    }

    /**
     * Writes to preferences first, then to memory. When the value changes, event 81 carries the
     * new value in a Bundle. A switch to false is stored before the event fires, while a switch to
     * true is stored only afterwards, at the final assignment.
     */
    private static void commitState(Context context, boolean isEnabled, long expireAt) {
        saveExpiry(context, isEnabled, expireAt);
        SwitchManager.expireAt = expireAt;
        boolean current = enabled.get();
        String tag = NPStringFog.decode("");
        if (current != isEnabled) {
            Logger2.debug(tag, NPStringFog.decode("") + isEnabled);
            if (!isEnabled) {
                enabled = new AtomicBoolean(isEnabled);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(NPStringFog.decode(""), isEnabled);
            JCoreManager.onEvent(context, "", 81, null, bundle);
        }
        if (isEnabled) {
            Logger2.error(tag, NPStringFog.decode(""));
        }
        enabled = new AtomicBoolean(isEnabled);
        Logger2.info(tag, NPStringFog.decode("") + isEnabled + NPStringFog.decode("") + SwitchManager.expireAt);
    }

    /**
     * Without a context it returns false without caching anything, so a later call retries the
     * preference read.
     */
    public static boolean isActive() {
        if (activeFlag == null) {
            Context context = ContextProvider.getContext(null);
            if (context == null) {
                return false;
            }
            int type = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).getInt(NPStringFog.decode(""), defaultValue);
            setActiveFlag(context, type);
        }
        Boolean flag = activeFlag;
        if (flag == null) {
            return false;
        }
        return flag.booleanValue();
    }

    /**
     * Locked on the class, so only one caller at a time can pass the checking gate and schedule a
     * task. The early returns hand back the in-memory value without reading the cache.
     */
    public static synchronized boolean refreshEnabled(Context context) {
        if (!ReportSwitch.isEnabled()) {
            return enabled.get();
        }
        if (TextUtils.isEmpty(AppConfig.getAppKey(context))) {
            return enabled.get();
        }
        if (checking != null) {
            return enabled.get();
        }
        if (PreferenceFlag.isEnabled(context)) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            loadCachedState(context);
            return enabled.get();
        }
        // Set before scheduling so that later calls return at the checking gate instead of queuing
        // duplicate tasks.
        checking = Boolean.TRUE;
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        loadCachedState(context);
        // Ask the server again only once the cached state has expired
        if (System.currentTimeMillis() > expireAt) {
            // A delay of 0 runs the request as soon as the executor picks it up, off the calling
            // thread.
            TaskExecutor.executeDelayed(NPStringFog.decode(""), new SwitchTask(context), 0L);
        } else {
            if (enabled.get()) {
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""));
            }
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
        return enabled.get();
    }

    public static class SwitchTask extends BaseTask {
        private Context context;

        @Override
        public void execute() {
            // Shares the class lock with refreshEnabled so the preference check and the reset of
            // checking cannot interleave with it; the network work below runs outside the lock.
            synchronized (SwitchManager.class) {
                if (PreferenceFlag.isEnabled(context)) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    setChecking(null);
                    return;
                }
            }
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            int result = this.sendToKeys(this.context);
            if (result != 0) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + result);
            }
        }

        /**
         * Posts the request to each server in turn; returns 0 on success, -2 on code -3, else -1.
         */
        private int sendToKeys(Context context) {
            String tag4 = NPStringFog.decode("");
            int retCode = -1;
            try {
                String appKey = AppConfig.getAppKey(context);
                String tag = NPStringFog.decode("");
                if (TextUtils.isEmpty(appKey)) {
                    Logger2.warn(tag, NPStringFog.decode(""));
                    return retCode;
                }
                long uid = cn.jiguang.d.CoreHelpers.getUid(context);
                // Reordering happens before the iterator is created, so the whole round uses the
                // new order.
                ReportSwitch.swapLeadingEntries(context, getKeys());
                Iterator<String> serverList = getKeys().iterator();
                while (true) {
                    if (!serverList.hasNext()) {
                        break;
                    }
                    String server = serverList.next();
                    // A fresh id per server; a response is applied only when it echoes this same
                    // id.
                    String requestId = UUID.randomUUID().toString();
                    JSONObject content = new JSONObject();
                    content.put(NPStringFog.decode(""), appKey);
                    content.put(NPStringFog.decode(""), uid);
                    content.put(tag4, requestId);
                    content.put(NPStringFog.decode(""), getProtocolVersion());
                    content.put(NPStringFog.decode(""), NPStringFog.decode(""));
                    Logger2.debug(tag, NPStringFog.decode("") + server + NPStringFog.decode("") + content.toString());
                    // An empty entry ends the whole round with -1 instead of moving on to the next
                    // server.
                    if (TextUtils.isEmpty(server)) {
                        Logger2.warn(tag, NPStringFog.decode(""));
                        return retCode;
                    } else {
                        CommandResult result = HttpSender.postEncrypted(server, content.toString(), context, false, 3, 3);
                        int returnCode = result.getCode();
                        String responseStr = result.getMessage();
                        Logger2.debug(tag, NPStringFog.decode("") + returnCode + NPStringFog.decode("") + responseStr);
                        int event = result.getCode();
                        // -3 stops the loop with -2. 3006 resets checking and continues. -1 and
                        // any code other than 0 are logged and the next server is tried. If every
                        // server fails this way, the method returns -1.
                        if (event != -3) {
                            if (event == 3006) {
                                setChecking(null);
                            } else if (event != -1) {
                                String error = NPStringFog.decode("");
                                String requestIdFromJson = "";
                                if (event == 0) {
                                    if (!TextUtils.isEmpty(responseStr)) {
                                        JSONObject contentJson = new JSONObject(responseStr);
                                        requestIdFromJson = contentJson.optString(tag4);
                                        if (requestId.equals(requestIdFromJson)) {
                                            applyConfig(context, new JSONObject(responseStr));
                                        } else {
                                            Logger2.warn(tag, NPStringFog.decode("") + requestId + NPStringFog.decode("") + requestIdFromJson);
                                        }
                                    }
                                    // Returns 0 even when the body is empty or the id does not
                                    // match, so the remaining servers are not tried.
                                    return 0;
                                }
                                error = error + content.toString() + NPStringFog.decode("");
                                Logger2.debug(tag, error);
                            } else {
                                String error = NPStringFog.decode("") + content.toString() + NPStringFog.decode("") + result.getMessage();
                                Logger2.debug(tag, error);
                            }
                        } else {
                            retCode = -2;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                return -1;
            }
            return retCode;
        }

        public SwitchTask(Context context) {
            this.context = context;
            taskName = NPStringFog.decode("");
        }
    }

    /**
     * A null object is ignored. The state object sets isEnabled only when its string field equals
     * the expected constant. Expiry seconds are clamped: 100000 becomes 86400, giving now plus
     * 86,400,000 ms. A missing field gives 43200, which is now plus 43,200,000 ms. -5 becomes 0,
     * which expires at once, so the next refresh asks again.
     */
    private static void parseConfig(Context context, JSONObject jsonObject) {
        String tag = NPStringFog.decode("");
        String message = NPStringFog.decode("");
        if (jsonObject == null) {
            return;
        }
        try {
            JSONObject stateInfo = jsonObject.optJSONObject(NPStringFog.decode(""));
            if (stateInfo != null) {
                boolean isEnabled = NPStringFog.decode("").equals(stateInfo.optString(NPStringFog.decode("")));
                // expiry in seconds: 12h by default, limited to the range 0..24h
                long expires = stateInfo.optLong(NPStringFog.decode(""), 43200L);
                Logger2.debug(tag, message + isEnabled + NPStringFog.decode("") + expires);
                if (expires <= 0) {
                    expires = 0;
                }
                if (expires >= 86400) {
                    expires = 86400;
                }
                expires = System.currentTimeMillis() + expires * 1000;
                commitState(context, isEnabled, expires);
            }
            // Read even when the state object is absent; this local shadows the field of the same
            // name. It is saved and then applied to activeFlag.
            int activeValue = jsonObject.optInt(NPStringFog.decode(""), defaultValue);
            saveType(context, activeValue);
            setActiveFlag(context, activeValue);
        } catch (Throwable th) {
            ErrorLogger.logThrowable(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    /**
     * Stores the flag and expiry joined by the same separator that loadCachedState splits on; the
     * two must stay in step.
     */
    private static void saveExpiry(Context context, boolean isEnabled, long expireAt) {
        String tag = NPStringFog.decode("");
        String message = NPStringFog.decode("");
        try {
            String info = isEnabled + NPStringFog.decode("") + expireAt;
            Logger2.debug(tag, message + info);
            context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE).edit().putString(NPStringFog.decode(""), info).apply();
        } catch (Throwable th) {
            ErrorLogger.logThrowable(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    /**
     * Needs a context, the report switch and a passing daily quota. While checking is null, the
     * call goes through refreshEnabled, which may start a task. After that, the in-memory value is
     * returned directly.
     */
    public static boolean isEnabled() {
        Context context = ContextProvider.getContext(null);
        if (context == null) {
            return false;
        }
        if (!ReportSwitch.isEnabled() || !TrafficStats.getInstance().checkDailyQuota(context)) {
            return false;
        }
        if (checking == null) {
            return refreshEnabled(context);
        }
        return enabled.get();
    }
}
