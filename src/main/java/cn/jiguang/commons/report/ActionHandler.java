/*
 * Routes numbered action requests from callers through `dispatch` to private handlers. These
 * handlers read settings, location, package, configuration and stored values, or start and stop
 * background reporting. `dispatch` first resolves an application context and restores settings
 * state from the bundle. In a stopped state it tears down jobs, heartbeat, threads and sensors
 * once per stop, and answers only actions 17 and 18. Otherwise action 10 sets the shared
 * `initialized` flag and requests remote control data, and a group of read actions is served only
 * after that flag is set. Handlers catch every `Throwable`, log it and return null or false
 * instead of throwing.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jiguang.commons.a.y_2;
import cn.jiguang.commons.b.EventForwarder;
import cn.jiguang.log.ErrorLogger;

import org.json.JSONObject;

/**
 * Implements `ActionProcessor`. Each instance keeps its own `started` flag and module-name list,
 * while `initialized` and `configCache` are static and shared by every instance in the process.
 */
public final class ActionHandler implements ActionProcessor {

    /**
     * Set to true only by `scheduleInit` (action 10) and never cleared in this class. It gates the
     * read-action group in `dispatch` and lookups of foreign packages in `getPackageInfo`.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Becomes true the first time `dispatch` sees a stopped state, and is reset to false on any
     * non-stopped dispatch. This way the teardown sequence runs once per transition into the
     * stopped state, not on every call.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Once this holds a non-empty object, `getConfig` returns it directly without consulting the
     * limiter again.
     */
    private static JSONObject configCache;
    /**
     * Filled lazily by `getModuleNames`. It is rebuilt whenever it is null or empty, so an empty
     * source is retried on the next call.
     */
    private List<String> componentNames;

    /**
     * Expects `args` as [package name `String`, optional `Integer` flags defaulting to 0, optional
     * `Boolean` limitPerm defaulting to false]. Any missing or mistyped first element yields null.
     * The own package is always looked up. A foreign package is refused when `all` is true (the
     * stopped path) or before initialization; otherwise it needs a limiter grant for 1105.
     * Example: {"x", 0} for a foreign package after init calls `tryAcquire(1105, false)` and then
     * `getPackageInfo("x", false, 0)` only if granted.
     */
    private static PackageInfo getPackageInfo(Object[] packages, boolean all) {
        try {
            if (packages == null || packages.length == 0) {
                return null;
            }
            Object firstPkg = packages[0];
            if (!(firstPkg instanceof String)) {
                return null;
            }
            String packageName = (String) firstPkg;
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            boolean ownPackage = PackageUtils.isOwnPackage(packageName);
            // With `all` true, every foreign package returns null here regardless of
            // `initialized`. With `all` false, foreign packages are refused only until
            // `scheduleInit` has run.
            if (!ownPackage && (all || !initialized.get())) {
                return null;
            }
            int flags = 0;
            if (packages.length > 1) {
                Object secondPkg = packages[1];
                if (secondPkg instanceof Integer) {
                    flags = (Integer) secondPkg;
                }
            }
            boolean limitPerm = false;
            if (packages.length > 2) {
                Object thirdPkg = packages[2];
                if (thirdPkg instanceof Boolean) {
                    limitPerm = (boolean) thirdPkg;
                }
            }
            // The `||` short-circuits, so the own package never consumes a limiter permit.
            return ownPackage || ActionLimiter.getInstance().tryAcquire(1105, limitPerm)
                    ? PackageUtils.getPackageInfo(packageName, limitPerm, flags)
                    : null;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""), t);
            return null;
        }
    }

    /**
     * Enables `JNActionManager` only when running in the main process; other processes do nothing.
     */
    public static void start(Context context) {
        startIfAllowed(context);
    }

    private static void startIfAllowed(Context context) {
        if (AppUtils.isMainProcess(context)) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            JNActionManager.enable();
        }
    }

    /**
     * Handles action 10 and returns 0 on success or null on an exception. A repeat call returns 0
     * without issuing another remote request. The flag is set before the asynchronous request, so
     * the gated read actions become available at once, before `ResultCallbackHandler` receives any
     * result.
     */
    private Object scheduleInit() {
        String message = NPStringFog.decode("");
        String method = NPStringFog.decode("");
        Logger2.debug(method, message);
        try {
            if (initialized.get()) {
                Logger2.debug(method, NPStringFog.decode(""));
                return 0;
            }
            initialized.set(true);
            RemoteControlCache.getInstance().requestAsync(new ResultCallbackHandler(this));
            Logger2.debug(method, NPStringFog.decode(""));
            return 0;
        } catch (Throwable t) {
            ErrorLogger.logFailure(t, new StringBuilder(NPStringFog.decode("")), method);
            return null;
        }
    }

    /**
     * Handles action 12 by storing the current epoch milliseconds in `PrefStore` under a fixed
     * key. Returns 0, or null if the store call throws.
     */
    private static Object recordTime() {
        String message = NPStringFog.decode("");
        String method = NPStringFog.decode("");
        Logger2.debug(method, message);
        try {
            long now = System.currentTimeMillis();
            PrefStore.getInstance().putLong(NPStringFog.decode(""), now);
            Logger2.debug(method, new StringBuilder(NPStringFog.decode("")).append(now).toString());
            return 0;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * Handles action 13 by stopping the heartbeat first and then disabling `JNActionManager`. It
     * leaves `initialized` set, so gated actions remain served afterwards.
     */
    private Object stop() {
        String message = NPStringFog.decode("");
        String method = NPStringFog.decode("");
        Logger2.debug(method, message);
        try {
            stopHeartbeat(NPStringFog.decode(""));
            JNActionManager.disable();
            return 0;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * A `Boolean` in `args[0]` selects the source: true reads typed record 1502 from `ValueStore`,
     * passing the flag along. False or absent uses `LocationHelper`'s fallback lookup. The
     * returned `Bundle` carries the record's start time, latitude and longitude under three keys,
     * and is null when no record exists.
     */
    private static Bundle getLocationBundle(Object[] args) {
        String method = NPStringFog.decode("");
        try {
            boolean usePrivate = false;
            if (args != null && args.length > 0) {
                Object arg = args[0];
                if (arg instanceof Boolean) {
                    usePrivate = (boolean) arg;
                }
            }
            DataRecord result;
            if (usePrivate) {
                result = ValueStore.getInstance().getTyped(DataRecord.class, 1502, usePrivate);
            } else {
                result = LocationHelper.getInstance().getLocationWithFallback();
            }
            Logger2.debug(method, new StringBuilder(NPStringFog.decode("")).append(usePrivate)
                    .append(NPStringFog.decode("")).append(result != null).toString());
            if (result == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putLong(NPStringFog.decode(""), result.startTime);
            bundle.putDouble(NPStringFog.decode(""), result.latitude);
            bundle.putDouble(NPStringFog.decode(""), result.longitude);
            return bundle;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * Handles action 11. If the bundle carries the switch key, true starts the heartbeat only when
     * it is inactive and `isFlagE` holds, and false stops it. The inner try keeps a failure there
     * from skipping the `ActionGate` update below.
     */
    private Object onSwitchChanged(Bundle params) {
        String key = NPStringFog.decode("");
        String message = NPStringFog.decode("");
        String method = NPStringFog.decode("");
        Logger2.debug(method, message);
        try {
            if (params != null && params.containsKey(key)) {
                try {
                    boolean enabled = params.getBoolean(key);
                    HeartbeatManager heartbeat = HeartbeatManager.getInstance();
                    if (enabled) {
                        if (!heartbeat.isActive() && SettingsManager.getInstance().isFlagE()) {
                            startHeartbeat(NPStringFog.decode(""));
                        } else {
                            Logger2.debug(method, NPStringFog.decode(""));
                        }
                    } else {
                        stopHeartbeat(NPStringFog.decode(""));
                    }
                } catch (Throwable t) {
                    Logger2.error(method, new StringBuilder(NPStringFog.decode("")).append(t.getMessage()).toString(), t);
                }
            }
            // Runs whether or not the switch key was present, including when `params` is null, so
            // the gate always sees the latest bundle.
            ActionGate.getInstance().updateFromBundle(params);
            return 0;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * The raw string is stored as a string value inside a new JSON object, not parsed, and then
     * persisted with a timestamp. Returns null in every path, so callers cannot tell success from
     * failure by the result.
     */
    private static Object saveJsonString(Bundle params) {
        String method = NPStringFog.decode("");
        try {
            String jsonStr = params.getString(NPStringFog.decode(""));
            if (TextUtils.isEmpty(jsonStr)) {
                Logger2.warn(method, NPStringFog.decode(""));
                return null;
            }
            JSONObject json = new JSONObject();
            json.put(NPStringFog.decode(""), jsonStr);
            SettingsManager.getInstance().putTimestamp(json, NPStringFog.decode(""));
            Logger2.debug(method, NPStringFog.decode(""));
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
        }
        return null;
    }

    /**
     * Passes a null bundle to `sendBundle` under a fixed key. Like the other sub-action handlers,
     * it always returns null.
     */
    private static Object clearUserInfo() {
        String method = NPStringFog.decode("");
        try {
            SettingsManager.getInstance().sendBundle(null, NPStringFog.decode(""));
            Logger2.debug(method, NPStringFog.decode(""));
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
        }
        return null;
    }

    /**
     * Both the serial and event key strings are required, or null is returned. The extra byte
     * array and the JSON string map are optional. A malformed map becomes null in
     * `parseStringMap`, and the event is still sent. The result is whatever
     * `EventForwarder.sendEvent` returns.
     */
    private Object buildEventRequest(Bundle params) {
        String method = NPStringFog.decode("");
        try {
            String sn = params.getString(NPStringFog.decode(""));
            String eventKey = params.getString(NPStringFog.decode(""));
            if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(eventKey)) {
                Logger2.warn(method, NPStringFog.decode(""));
                return null;
            }
            byte[] extraBytes = params.getByteArray(NPStringFog.decode(""));
            Map<String, String> extraStrings = parseStringMap(params.getString(NPStringFog.decode("")));
            return EventForwarder.sendEvent(sn, eventKey, extraStrings, extraBytes);
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * The string must parse as JSON. Malformed input throws into the catch before `sendBundle` or
     * command 86 runs, so neither side effect happens.
     */
    private static Object sendJsonReport(Bundle params) {
        String method = NPStringFog.decode("");
        try {
            String jsonStr = params.getString(NPStringFog.decode(""));
            if (TextUtils.isEmpty(jsonStr)) {
                Logger2.warn(method, NPStringFog.decode(""));
                return null;
            }
            JSONObject json = new JSONObject(jsonStr);
            SettingsManager.getInstance().sendBundle(null, NPStringFog.decode(""));
            ReportController.getInstance().handleCommand(86, json);
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
        }
        return null;
    }

    /**
     * Reads `args[0]` as includeDetails (default false) and `args[1]` as the limit (default 10).
     * It returns distinct non-null types in load order, up to the limit. Example: types A, A, B,
     * (null), C with limit 2 add A, skip the duplicate A, add B, skip the null, then break at C,
     * giving [A, B]. A limit of 0 or less yields an empty list. Exceptions yield null rather than
     * an empty list.
     */
    private static List<String> getComponentNames(Object[] args) {
        try {
            boolean includeDetails = false;
            if (args != null && args.length > 0) {
                Object arg = args[0];
                if (arg instanceof Boolean) {
                    includeDetails = (boolean) arg;
                }
            }
            int limit = 10;
            if (args != null && args.length > 1) {
                Object arg = args[1];
                if (arg instanceof Integer) {
                    limit = (int) arg;
                }
            }
            List<String> result = new ArrayList<>();
            List<RecordEntry> entries = ComponentLoader.loadComponents(includeDetails);
            if (entries.isEmpty()) {
                return result;
            }
            int count = 0;
            for (RecordEntry r : entries) {
                if (r != null && r.type != null) {
                    if (count < limit) {
                        if (!result.contains(r.type)) {
                            result.add(r.type);
                            count++;
                        }
                    } else {
                        break;
                    }
                }
            }
            return result;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""), t);
            return null;
        }
    }

    /**
     * Handles action 16 by turning the bundle into JSON and routing it by the code field inside.
     * `optInt` gives 0 when that field is missing or not numeric.
     */
    private static Object sendReport(Bundle params) {
        try {
            JSONObject data = BundleParser.parseBundle(params);
            if (data == null) {
                return null;
            }
            int code = data.optInt(NPStringFog.decode(""));
            ReportController.getInstance().handleCommand(code, data);
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""), t);
        }
        return null;
    }

    /**
     * The type of the first argument selects the lookup. A `Map` goes to `getAll`, a `Set` to
     * `getAllByKeys`, and an `Integer` to `getValue(key, flag)` when a `Boolean` follows,
     * otherwise to `get(key)`. An empty map or set, or any other type, returns null. With no
     * arguments, reading `args[0]` throws and the catch returns null.
     */
    private static Object getServiceValue(Object... args) {
        String method = NPStringFog.decode("");
        try {
            Object first = args[0];
            if (first instanceof Map) {
                Map map = (Map) first;
                if (map.isEmpty()) {
                    return null;
                }
                Logger2.debug(method, new StringBuilder(NPStringFog.decode("")).append(map).toString());
                return ValueStore.getInstance().getAll(map);
            }
            if (first instanceof Set) {
                Set set = (Set) first;
                if (set.isEmpty()) {
                    return null;
                }
                Logger2.debug(method, new StringBuilder(NPStringFog.decode("")).append(set).toString());
                return ValueStore.getInstance().getAllByKeys(set);
            }
            if (!(first instanceof Integer)) {
                return null;
            }
            Integer key = (Integer) first;
            String prefix = NPStringFog.decode("");
            if (args.length > 1) {
                Object second = args[1];
                if (second instanceof Boolean) {
                    boolean boolParam = (boolean) second;
                    Logger2.debug(method, new StringBuilder(prefix).append(key).append(NPStringFog.decode(""))
                            .append(boolParam).toString());
                    return ValueStore.getInstance().getValue(key, boolParam);
                }
            }
            Logger2.debug(method, new StringBuilder(prefix).append(key).toString());
            return ValueStore.getInstance().get(key);
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * Reads typed record 1200 and returns the result of its `b()` call. Exceptions are swallowed
     * without logging, unlike most handlers here.
     */
    private static Object getProviderValue(Object[] args) {
        try {
            boolean use = false;
            if (args != null && args.length > 0) {
                Object arg = args[0];
                if (arg instanceof Boolean) {
                    use = (boolean) arg;
                }
            }
            y_2 result = ValueStore.getInstance().getTyped(y_2.class, 1200, use);
            return result != null ? result.b() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds the list from the `message` fields of `ValueStore` list 1100, skipping null entries
     * and null messages. It returns the cached list itself, so every caller sees the same
     * instance.
     */
    private List<String> getModuleNames() {
        try {
            if (componentNames == null || componentNames.isEmpty()) {
                componentNames = new ArrayList<>();
                List<HostEntry> logs = ValueStore.getInstance().getList(1100, false);
                if (logs != null && !logs.isEmpty()) {
                    for (HostEntry e : logs) {
                        if (e != null && e.message != null) {
                            componentNames.add(e.message);
                        }
                    }
                }
            }
            return componentNames;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""), t);
            return null;
        }
    }

    /**
     * Only an `Integer` in `args[0]` is used, as the id passed to `RemoteControlCache`. The item
     * is returned as JSON, or null when absent, on failure, or for any other input.
     */
    private static JSONObject getTaskInfo(Object[] args) {
        if (args != null && args.length != 0) {
            Object arg = args[0];
            if (arg instanceof Integer) {
                int id = (int) arg;
                try {
                    CounterStats item = RemoteControlCache.getInstance().getItem(id);
                    return item != null ? item.toJson() : null;
                } catch (Throwable t) {
                    ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""), t);
                }
            }
        }
        return null;
    }

    /**
     * The cache check comes before the limiter, so once a non-empty config is cached the refresh
     * flag in `args[0]` has no effect. Before that, each call needs a grant for 1000. If parsing
     * throws, the previous cache value (null or empty) is returned unchanged. An empty JSON object
     * is cached but triggers a reload next time because its length is 0.
     */
    private static JSONObject getConfig(Object[] args) {
        if (configCache != null && configCache.length() > 0) {
            return configCache;
        }
        try {
            boolean refresh = false;
            if (args != null && args.length > 0) {
                Object arg = args[0];
                if (arg instanceof Boolean) {
                    refresh = (boolean) arg;
                }
            }
            boolean allowed = ActionLimiter.getInstance().tryAcquire(1000, refresh);
            if (!allowed) {
                return null;
            }
            String rawConfig = ConfigManager.getConfig();
            if (rawConfig == null) {
                return null;
            }
            configCache = new JSONObject(rawConfig);
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""), t);
        }
        return configCache;
    }

    /**
     * True only when the bundle carries a positive long under the key that equals
     * `SettingsManager.getTime()`. A missing key, a value of 0 or less, or a read failure all give
     * false.
     */
    private static boolean isCurrentUser(Bundle params) {
        if (params != null) {
            String key = NPStringFog.decode("");
            if (params.containsKey(key)) {
                try {
                    long time = params.getLong(key);
                    if (time <= 0) {
                        return false;
                    }
                    if (SettingsManager.getInstance().getTime() == time) {
                        return true;
                    }
                } catch (Throwable ignored) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Single entry point for all actions. `action` selects the handler, `tag` is used only in log
     * text (and in a no-op check for action 25), and `params` and `args` are passed to handlers.
     * An unresolvable context returns null before any settings state is touched.
     */
    @Override
    public final Object dispatch(Context context, int action, String tag, Bundle params, Object... args) {
        String timeKey = NPStringFog.decode("");
        String method = NPStringFog.decode("");
        try {
            Context appContext = AppContext.from(context);
            String separator = NPStringFog.decode("");
            if (appContext == null) {
                Logger2.warn(method, NPStringFog.decode(""));
                Logger2.warn(method, new StringBuilder(NPStringFog.decode("")).append(action).append(separator).append(tag).toString());
                return null;
            }
            SettingsManager settings = SettingsManager.getInstance();
            // Restoring state from the bundle comes before the stopped check, so the same bundle
            // can switch the process into or out of the stopped state.
            settings.restoreState(params);
            if (settings.isStopped()) {
                // `compareAndSet` makes only the first stopped dispatch run the teardown. Later
                // stopped calls skip straight to the warning and the limited switch.
                if (started.compareAndSet(false, true)) {
                    JobScheduler.stopJobs();
                    JobScheduler.clearJobs();
                    HeartbeatManager.getInstance().reset();
                    ThreadManager.getInstance().shutdown();
                    ReportController.getInstance();
                    ScreenStateReporter.getInstance().stop();
                    EventCollector.getInstance().stop();
                    BluetoothScanner.getInstance().stopScan();
                    GnssManager.getInstance().stop();
                    LocationHelper.getInstance().stop();
                }
                Logger2.warn(method, NPStringFog.decode(""));
                // While stopped, action 17 runs with `all` true so only the own package can be
                // looked up, and action 18 always answers false. Every other action falls through
                // to null.
                switch (action) {
                    case 17:
                        return getPackageInfo(args, true);
                    case 18:
                        return false;
                }
            } else {
                // Clearing the flag here means the next transition into the stopped state runs the
                // teardown again.
                started.set(false);
                Logger2.debug(method, new StringBuilder(NPStringFog.decode("")).append(action).append(separator).append(tag).toString());
                // Action 12 records one emergency code from the time key before it is handled:
                // 3118 when the key is missing, 3119 for a value of 0 or less, 3120 for a positive
                // value, and 3121 if reading the value throws.
                if (action == 12) {
                    Tracker rq = Tracker.getInstance();
                    if (params != null && params.containsKey(timeKey)) {
                        try {
                            long time = params.getLong(timeKey);
                            if (time > 0) {
                                rq.logEmergency(3120);
                            } else {
                                rq.logEmergency(3119);
                            }
                        } catch (Throwable ignored) {
                            rq.logEmergency(3121);
                        }
                    } else {
                        rq.logEmergency(3118);
                    }
                }
                // The token-change check runs before the action switch, for any action whose
                // bundle matches the current user time.
                if (isCurrentUser(params)) {
                    JNActionManager.checkTokenChange();
                }
                String warning;
                switch (action) {
                    case 10:
                        return scheduleInit();
                    case 11:
                        return onSwitchChanged(params);
                    case 12:
                        return recordTime();
                    case 13:
                        return stop();
                    case 14:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 24:
                    case 26:
                    case 27:
                        // These actions are only served after scheduleInit() has run
                        if (!initialized.get()) {
                            warning = new StringBuilder(NPStringFog.decode("")).append(action).toString();
                            break;
                        }
                        // After the gate passes, this inner switch maps each gated code to its
                        // reader. Its default branch is unreachable for the listed codes but keeps
                        // the compiler satisfied.
                        switch (action) {
                            case 14:
                                return getServiceValue(args);
                            case 18:
                                return isFeatureEnabled(args);
                            case 19:
                                return getLocationBundle(args);
                            case 20:
                                return getModuleNames();
                            case 21:
                                return getConfig(args);
                            case 22:
                                return getComponentNames(args);
                            case 24:
                                return getTaskInfo(args);
                            case 26:
                                return handleAction(params);
                            case 27:
                                return getProviderValue(args);
                            default:
                                return null;
                        }
                    // Action 15 only reads the bundle size and always returns null.
                    case 15:
                        if (params != null) {
                            params.size();
                        }
                        return null;
                    case 16:
                        return sendReport(params);
                    case 17:
                        return getPackageInfo(args, false);
                    case 23:
                        // Action 23 queues a `ComponentTask` on the thread manager and returns
                        // null at once, without waiting for the task.
                        ThreadManager.getInstance().execute(new ComponentTask(appContext, 0));
                        return null;
                    case 25:
                        TextUtils.isEmpty(tag);
                        return null;
                    // Unknown codes, and gated codes arriving before initialization, both build a
                    // warning that is logged below, after which `dispatch` returns null.
                    default:
                        warning = new StringBuilder(NPStringFog.decode("")).append(action).toString();
                        break;
                }
                Logger2.warn(method, warning);
            }
            return null;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * Starts the heartbeat only when it is inactive. The label in `value` is appended to either
     * log message so the caller can be identified.
     */
    private static void startHeartbeat(String value) {
        String method = NPStringFog.decode("");
        try {
            HeartbeatManager heartbeat = HeartbeatManager.getInstance();
            String msg;
            if (!heartbeat.isActive()) {
                heartbeat.start();
                msg = NPStringFog.decode("") + value;
            } else {
                msg = NPStringFog.decode("") + value;
            }
            Logger2.debug(method, msg);
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
        }
    }

    /**
     * Handles action 26 by routing on an int in the bundle, which defaults to -1 when missing.
     * Types 1 to 4 go to the save, event, report and clear handlers, and anything else is logged
     * and yields null.
     */
    private Object handleAction(Bundle params) {
        String method = NPStringFog.decode("");
        if (params == null) {
            Logger2.warn(method, NPStringFog.decode(""));
            return null;
        }
        try {
            int actionType = params.getInt(NPStringFog.decode(""), -1);
            switch (actionType) {
                case 1:
                    return saveJsonString(params);
                case 2:
                    return buildEventRequest(params);
                case 3:
                    return sendJsonReport(params);
                case 4:
                    return clearUserInfo();
                default:
                    Logger2.warn(method, new StringBuilder(NPStringFog.decode("")).append(actionType).toString());
                    return null;
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
            return null;
        }
    }

    /**
     * Stops the heartbeat unconditionally and logs the caller's label. Errors are logged, not
     * rethrown, so callers such as `stop` continue.
     */
    private static void stopHeartbeat(String action) {
        String method = NPStringFog.decode("");
        try {
            HeartbeatManager.getInstance().stop();
            Logger2.debug(method, new StringBuilder(NPStringFog.decode("")).append(action).toString());
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), method, t);
        }
    }

    /**
     * Expects an `Integer` feature id followed by up to five optional booleans, each defaulting to
     * false when missing or not a `Boolean`. Example: {5, true} calls `checkPermission(5, true,
     * false, false, false, false)`. A missing or non-`Integer` first argument, or any exception,
     * gives false.
     */
    private static Object isFeatureEnabled(Object[] args) {
        try {
            if (args != null && args.length != 0) {
                Object arg = args[0];
                if (arg instanceof Integer) {
                    int feature = (int) arg;
                    boolean needCache = args.length > 1 && args[1] instanceof Boolean && (boolean) args[1];
                    boolean perm = args.length > 2 && args[2] instanceof Boolean && (boolean) args[2];
                    boolean onlyBcl = args.length > 3 && args[3] instanceof Boolean && (boolean) args[3];
                    boolean onlyHb = args.length > 4 && args[4] instanceof Boolean && (boolean) args[4];
                    boolean magicRespond = args.length > 5 && args[5] instanceof Boolean && (boolean) args[5];
                    return ActionLimiter.getInstance().checkPermission(feature, needCache, perm, onlyBcl, onlyHb, magicRespond);
                }
            }
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * An empty or null string returns null without logging. Invalid JSON is logged as a parse
     * failure and also returns null, so callers cannot distinguish the two cases.
     */
    private static Map<String, String> parseStringMap(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            return CompressUtils.toStringMap(json);
        } catch (Throwable t) {
            ErrorLogger.logParseFailure(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * Counts the error codes in categories 1 to 4 and the total, then writes a debug summary of
     * these counts. No instance state is set here.
     */
    public ActionHandler() {
        int critical = ErrorCodes.codesOfCategory(1).size();
        int high = ErrorCodes.codesOfCategory(2).size();
        int medium = ErrorCodes.codesOfCategory(3).size();
        int low = ErrorCodes.codesOfCategory(4).size();
        int total = ErrorCodes.codeCount();
        Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
        StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
        sb.append(total);
        sb.append(NPStringFog.decode(""));
        kotlin.collections.unsigned.a_2.B(sb, critical, NPStringFog.decode(""), high, NPStringFog.decode(""));
        String message = sb.append(medium).append(NPStringFog.decode("")).append(low)
                .append(NPStringFog.decode("")).toString();
        Logger2.debug(NPStringFog.decode(""), message);
    }
}
