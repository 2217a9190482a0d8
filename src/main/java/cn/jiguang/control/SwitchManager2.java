/*
 * Keeps a process-wide on/off switch with an expiry time, persisted in SharedPreferences as one
 * "enabled, separator, expiry" string. isSwitchOn is the entry point: after context, report-switch
 * and daily-quota checks it may call checkSwitch, which loads the stored state and, once the
 * expiry has passed, schedules a SwitchTask. The task posts to the two configured endpoints in
 * turn and feeds a successful response to parseConfig, which clamps the validity period and hands
 * it to applyState. applyState persists, updates the cached fields and fires an event when the
 * value flips. refresh clears the cache so the next check goes back to the network.
 */
package cn.jiguang.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.cache.TrafficStats;
import cn.jiguang.cache4.CommandResult;
import cn.jiguang.cache4.HttpSender;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.ReportSwitch;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SwitchManager2 {
    /**
     * Both keys are used as request URLs by SwitchTask, in list order.
     */
    private static final String firstSwitchKey = ByteStringDecoder.decode(new byte[]{});
    private static final String secondSwitchKey = ByteStringDecoder.decode(new byte[]{});
    /**
     * Cached switch value returned by every check; it is replaced with a new instance rather than
     * set in place.
     */
    private static AtomicBoolean switchEnabled = new AtomicBoolean(false);
    /**
     * Absolute time in milliseconds after which checkSwitch asks the server again; 0 means
     * expired.
     */
    private static long expireTime = 0;
    /**
     * Null means this process has not checked yet; checkSwitch sets it to true to mark that a
     * check started, and a 3006 response resets it to null.
     */
    private static Boolean switchState = null;
    private static LinkedList<String> switchKeys = new LinkedList<>();

    static {
        switchKeys.clear();
        switchKeys.add(firstSwitchKey);
        switchKeys.add(secondSwitchKey);
    }

    public static Boolean setSwitchState(Boolean type) {
        switchState = type;
        return type;
    }

    public static int getAppKeyFlag() {
        return TextUtils.isEmpty(InitManager.appChannel) ? 0: 1;
    }

    public static Integer getReserved() {
        return null;
    }

    /**
     * Entry point for a server response; a null object is ignored by parseConfig.
     */
    public static void applyConfig(Context context, JSONObject json) {
        parseConfig(context, json);
    }

    public static void refresh(Context context) {
        String tag = NPStringFog.decode("");
        if (context == null) {
            Logger2.info(tag, NPStringFog.decode(""));
            return;
        }

        // A refresh only resets when a check already ran or the cached value is still valid;
        // otherwise the next check reloads anyway.
        boolean needRefresh = switchState != null || System.currentTimeMillis() <= expireTime;
        Logger2.log(tag, NPStringFog.decode("") + needRefresh + NPStringFog.decode("") + switchState + NPStringFog.decode("") + expireTime);

        if (needRefresh) {
            // Drop the cached state so that the next check queries again
            Logger2.log(tag, NPStringFog.decode(""));
            switchState = null;
            expireTime = 0L;
            // Persisting expiry 0 makes the stored state expired too, so checkSwitch schedules a
            // new request even after a restart.
            applyState(context, switchEnabled.get(), expireTime);
        }
        isSwitchOn();
    }

    /**
     * Returns false and leaves the fields unchanged when nothing is stored; a malformed string
     * throws inside the try before any field is assigned, so it is only reported.
     */
    private static boolean loadPersistedState(Context context) {
        String tag = NPStringFog.decode("");
        boolean result = false;
        try {
            SharedPreferences prefs = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);
            String stateStr = prefs.getString(NPStringFog.decode(""), "");
            Logger2.trace(tag, NPStringFog.decode("") + stateStr);
            if (!TextUtils.isEmpty(stateStr)) {
                String[] parts = stateStr.split(NPStringFog.decode(""));
                boolean enabled = Boolean.parseBoolean(parts[0]);
                long expiry = Long.parseLong(parts[1]);
                Logger2.log(tag, NPStringFog.decode("") + enabled + NPStringFog.decode("") + expiry);
                expireTime = expiry;
                switchEnabled = new AtomicBoolean(enabled);
                result = true;
            }
        } catch (Throwable e) {
            ErrorLogger.report(NPStringFog.decode(""), tag, e);
        }
        return result;
    }

    /**
     * Persists before updating memory, so the stored and cached values match even if the event
     * handler fails.
     */
    private static void applyState(Context context, boolean enabled, long expiry) {
        persistState(context, enabled, expiry);
        expireTime = expiry;
        boolean current = switchEnabled.get();
        String tag = NPStringFog.decode("");
        // The event with id 81 fires only when the value actually changes; applying the same value
        // twice sends one event.
        if (current != enabled) {
            Logger2.log(tag, NPStringFog.decode("") + enabled);
            if (!enabled) {
                switchEnabled = new AtomicBoolean(enabled);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(NPStringFog.decode(""), enabled);
            JCoreManager.onEvent(context, "", 81, null, bundle);
        }
        if (enabled) {
            Logger2.debug(tag, NPStringFog.decode("") + getAppKeyFlag());
            Logger2.notice(tag, NPStringFog.decode(""));
        }
        // This final assignment always sets the new value, whether or not it changed.
        switchEnabled = new AtomicBoolean(enabled);
        Logger2.trace(tag, NPStringFog.decode("") + enabled + NPStringFog.decode("") + expireTime);
    }

    private static void parseConfig(Context context, JSONObject json) {
        String tag = NPStringFog.decode("");
        try {
            if (json == null) return;

            // Only the value 1 enables the switch; a missing key reads as 0 and disables it.
            int switchVal = json.optInt(NPStringFog.decode(""));
            boolean enabled = (switchVal == 1);

            // Missing duration defaults to 43200 seconds, i.e. twelve hours.
            long duration = json.optLong(NPStringFog.decode(""), 43200L);
            Logger2.log(tag, NPStringFog.decode("") + enabled + NPStringFog.decode("") + duration);

            // Validity in seconds, capped at one day
            if (duration <= 0) duration = 0L;
            if (duration >= 86400L) duration = 86400L;

            // Example: a duration of 100000 is capped to 86400, giving expiry now plus 86,400,000
            // ms; a negative duration becomes 0, so the state is already expired at the next
            // check.
            long expiry = System.currentTimeMillis() + (duration * 1000);
            applyState(context, enabled, expiry);
        } catch (Throwable e) {
            ErrorLogger.reportWithMessage(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    /**
     * Returns false without touching the cache when there is no context, reporting is off or the
     * daily quota is used up.
     */
    public static boolean isSwitchOn() {
        try {
            Context context = ContextProvider.getContext(null);
            if (context == null) {
                return false;
            }
            if (!ReportSwitch.isEnabled()) {
                return false;
            }
            TrafficStats stats = TrafficStats.getInstance();
            if (!stats.checkDailyQuota(context)) {
                return false;
            }
            String appKey = AppConfig.getAppKey(context);
            // Without an app key no request can be sent, so the cached value is returned.
            if (TextUtils.isEmpty(appKey)) {
                return switchEnabled.get();
            }
            if (InitManager.sdkVersionCode == JConstants.SDK_VERSION_INT && switchState == null) {
                // If the SDK info cannot be built, switchState is marked true so later calls skip
                // the network and return the cached value.
                if (!ActionManager.wrapSdkTypeVersionInfo(new JSONObject())) {
                    switchState = true;
                } else {
                    return checkSwitch(context);
                }
            }
        } catch (Throwable e) {
            String msg = NPStringFog.decode("") + e;
            Logger2.log(NPStringFog.decode(""), msg);
        }
        // Reached on exceptions and when a check already ran; returns the cached value.
        return switchEnabled.get();
    }

    public static boolean isSupportedType(int typeId) {
        return typeId == 1 || typeId == 4 || typeId == 5 || typeId == 3;
    }

    /**
     * Synchronized so only the first caller per check starts loading and a request; the rest get
     * the cached value. It returns at once and does not wait for the scheduled task.
     */
    public static boolean checkSwitch(Context context) {
        String tag = NPStringFog.decode("");
        synchronized (SwitchManager2.class) {
            if (switchState != null) {
                return switchEnabled.get();
            }
            switchState = true;
            loadPersistedState(context);
            // With no stored state expireTime is still 0 from startup, so the first run always
            // schedules a request.
            if (System.currentTimeMillis() > expireTime) {
                SwitchTask task = new SwitchTask(context);
                TaskExecutor.executeDelayed(NPStringFog.decode(""), task, 0);
            } else {
                if (switchEnabled.get()) {
                    Logger2.debug(NPStringFog.decode(""), tag + getAppKeyFlag());
                    Logger2.notice(NPStringFog.decode(""), NPStringFog.decode(""));
                }
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
            }
            return switchEnabled.get();
        }
    }

    private static void persistState(Context context, boolean enabled, long expiry) {
        String tag = NPStringFog.decode("");
        try {
            String value = enabled + NPStringFog.decode("") + expiry;
            Logger2.log(tag, NPStringFog.decode("") + value);
            // Mode 0 is MODE_PRIVATE; apply() writes asynchronously.
            SharedPreferences.Editor editor = context.getSharedPreferences(NPStringFog.decode(""), 0).edit();
            editor.putString(NPStringFog.decode(""), value).apply();
        } catch (Throwable e) {
            ErrorLogger.reportWithMessage(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public static LinkedList getSwitchKeys() {
        return switchKeys;
    }

    /**
     * Background task that performs one round of switch requests over the endpoint list.
     */
    public static class SwitchTask extends BaseTask {
        private Context appContext;

        public SwitchTask(Context context) {
            this.appContext = context;
            taskName = NPStringFog.decode("");
        }

        /**
         * Returns 0 on success, -2 when a post returns -3, and -1 otherwise, including missing app
         * key, failed SDK info, an empty URL or any exception.
         */
        private int sendSwitchRequest(Context context) {
            int resultCode = -1;
            try {
                String appKey = AppConfig.getAppKey(context);
                String tag = NPStringFog.decode("");
                if (TextUtils.isEmpty(appKey)) {
                    Logger2.info(tag, NPStringFog.decode(""));
                    return resultCode;
                }
                // The helper receives the live list, so any change it makes affects the loop below
                // and later runs.
                ReportSwitch.swapLeadingEntries(context, SwitchManager2.getSwitchKeys());
                for (String url : (LinkedList<String>) SwitchManager2.getSwitchKeys()) {
                    JSONObject requestJson = new JSONObject();
                    if (!ActionManager.getInstance().wrapSdkTypeVersionInfo(requestJson)) {
                        Logger2.info(tag, NPStringFog.decode(""));
                        break;
                    }

                    // App key and the second field are added only when the SDK info wrote
                    // something.
                    if (requestJson.length() > 0) {
                        requestJson.put(NPStringFog.decode(""), appKey);
                        requestJson.put(NPStringFog.decode(""), NPStringFog.decode(""));
                    }

                    Logger2.log(tag, NPStringFog.decode("") + url + NPStringFog.decode("") + requestJson.toString());

                    if (TextUtils.isEmpty(url)) {
                        Logger2.info(tag, NPStringFog.decode(""));
                        break;
                    } else {
                        CommandResult result = HttpSender.postEncrypted(url, requestJson.toString(), context, false, 3, 3);
                        int code = result.getCode();
                        String msg = result.getMessage();
                        Logger2.log(tag, NPStringFog.decode("") + code + NPStringFog.decode("") + msg);

                        // A -3 code stops the loop at once without trying the other endpoint.
                        if (result.getCode() != -3) {
                            if (result.getCode() == 3006) {
                                // Clearing switchState lets the next isSwitchOn call start a fresh
                                // check; the loop then tries the next endpoint.
                                SwitchManager2.setSwitchState(null);
                            } else {
                                String logMsg = NPStringFog.decode("");
                                if (result.getCode() == -1) {
                                    logMsg = logMsg + requestJson.toString() + NPStringFog.decode("") + result.getMessage();
                                } else if (result.getCode() == 0) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        // If the body is not valid JSON the exception is swallowed
                                        // before resultCode becomes 0, so the method returns -1.
                                        JSONObject responseJson = new JSONObject(msg);
                                        applyConfig(context, responseJson);
                                    }
                                    resultCode = 0;
                                    break;
                                } else {
                                    logMsg = logMsg + requestJson.toString() + NPStringFog.decode("");
                                }
                                Logger2.log(tag, logMsg);
                            }
                        } else {
                            resultCode = -2;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
            }
            return resultCode;
        }

        @Override
        public void execute() {
            String startMsg = NPStringFog.decode("");
            String tag = NPStringFog.decode("");
            Logger2.log(tag, startMsg);
            int result = sendSwitchRequest(appContext);
            // Only failures are logged; on success parseConfig has already applied the new state.
            if (result != 0) {
                Logger2.info(tag, NPStringFog.decode("") + result);
            }
        }
    }
}
