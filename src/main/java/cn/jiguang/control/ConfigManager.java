/*
 * Routes named configuration actions between the app's processes and keeps the latest values in
 * memory. Outgoing actions go to ActionDispatcher on a background task, aimed at either the
 * service process or the package's own process. Incoming actions go through dispatch, which picks
 * a handler by the current process name: the package process applies and persists settings, and
 * the service process answers queries into a Bundle. handleCode serves values from the shared
 * cache, falling back to stored preferences while a background reload refills the cache. One
 * instance is shared through a lazy holder, so the cache, context and initialized flag are
 * process-wide.
 */
package cn.jiguang.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigManager {
    private String logTag = NPStringFog.decode("");

    /**
     * Last non-null context seen by resolveContext; later calls fall back to it when no context is
     * passed.
     */
    private Context appContext;
    /**
     * Set once when the enabled flag first arrives as true, so onConfigChanged fires at most once
     * per process; a later false does not clear it.
     */
    private boolean initialized;

    /**
     * Holds a Boolean under the flag action's name and JSONObjects under the keys that
     * cacheAndReport writes; readers ignore entries of any other type.
     */
    private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap();

    // region Context resolution

    private Context resolveContext(Context ctx) {
        // Tries three sources in order: the context derived from ctx, the remembered appContext,
        // then ContextProvider.getContext(); any non-null result is remembered for later calls.
        Context resolved = null;
        if (ctx != null) {
            resolved = cn.jiguang.crypto.ContextProvider.getAppContext(ctx);
        }
        if (resolved == null) {
            resolved = this.appContext;
        }
        if (resolved == null) {
            resolved = cn.jiguang.crypto.ContextProvider.getContext();
        }
        if (resolved != null) {
            this.appContext = resolved;
        }
        return resolved;
    }

    // endregion Context resolution

    // region Remote command dispatch

    private void sendToRemote(final String actionName, final Bundle payload) {
        // Callers get no feedback when no context exists; the action is logged and dropped.
        Context ctx = resolveContext(null);
        if (ctx == null) {
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
            return;
        }
        String processName = cn.jiguang.v.ProcessChecker.getServiceProcessName(ctx);
        sendCommand(ctx, actionName, payload, processName);
    }

    /**
     * Synchronous, unlike sendCommand. Both a null result and a thrown error become an empty
     * Bundle, so callers never see null.
     */
    private Bundle callRemote(Context ctx, String actionName, String processName) {
        try {
            Bundle result = ActionDispatcher.getInstance()
                    .dispatch(ctx, NPStringFog.decode(""), actionName, null, processName);
            return result != null ? result : new Bundle();
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.error(logTag, NPStringFog.decode("") + processName, t);
        }
        return new Bundle();
    }

    /**
     * Unlike sendToRemote, this targets the package's own process name rather than the service
     * process.
     */
    public void dispatchBundle(String actionName, Bundle payload) {
        Context ctx = resolveContext(null);
        if (ctx == null) {
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
            return;
        }
        sendCommand(ctx, actionName, payload, ctx.getPackageName());
    }

    /**
     * Only the scheduling is inside the try; an error thrown later by dispatch inside run is not
     * caught here. The method returns before the action is delivered.
     */
    private void sendCommand(final Context ctx, final String actionName,
            final Bundle payload, final String processName) {
        try {
            cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), new Runnable() {
                @Override
                public void run() {
                    ActionDispatcher.getInstance()
                            .dispatch(ctx, NPStringFog.decode(""), actionName, payload, processName);
                }
            });
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.error(logTag, NPStringFog.decode("") + processName, t);
        }
    }

    // endregion Remote command dispatch

    // region Local dispatch on current process

    public Bundle dispatch(Context ctx, String actionName, Bundle payload) {
        cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + actionName);
        // A null ctx is allowed and falls back to the remembered or global context.
        Context appCtx = resolveContext(ctx);
        if (appCtx == null) {
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
            return null;
        }
        String myProcess = cn.jiguang.aw.AndroidUtils.getProcessName(appCtx);
        String chosenProcess = cn.jiguang.v.ProcessChecker.getServiceProcessName(appCtx);
        // Running in the package's own process means the payload is a setting to apply. Running in
        // the service process means it is a query to answer. Any other process, or an empty
        // process name, gets null.
        if (appCtx.getPackageName().equals(myProcess)) {
            return applyConfig(appCtx, actionName, payload);
        } else if (!TextUtils.isEmpty(myProcess) && myProcess.equals(chosenProcess)) {
            return readBundle(appCtx, actionName, payload);
        }
        return null;
    }

    /**
     * Each branch matches one action name; unmatched names do nothing, and the result is always
     * null.
     */
    private Bundle applyConfig(Context appCtx, String actionName, Bundle payload) {
        cn.jiguang.store.Setting<String> setting = null;
        if (actionName.equals(NPStringFog.decode(""))) {
            if (payload != null && payload.containsKey(NPStringFog.decode(""))) {
                cn.jiguang.store.PreferenceFlag.setCachedFlag(payload.getBoolean(NPStringFog.decode("")));
            }
        } else if (actionName.equals(NPStringFog.decode(""))) {
            if (payload != null) {
                boolean isEnabled = payload.getBoolean(NPStringFog.decode(""), false);
                // The order matters: the observer is notified before the cache and preferences
                // hold the new value.
                if (isEnabled && !initialized) {
                    initialized = true;
                    cn.jiguang.at.EventObserver.getInstance().onConfigChanged();
                }
                // Cached under the action name so isEnabled can return it without reading
                // preferences.
                cache.put(actionName, isEnabled);
                // The flag is persisted by passing it as the setting's default value to
                // PreferenceStore.putValues.
                cn.jiguang.store.PreferenceStore.putValues(appCtx, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingCapL()
                        .setDefaultValue(Boolean.valueOf(isEnabled))});
                cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + isEnabled);
            }
        } else if (actionName.equals(NPStringFog.decode(""))) {
            cn.jiguang.store.SdkPrefs.applyRemoteBundle(appCtx, payload);
        } else if (actionName.equals(NPStringFog.decode(""))) {
            // The last two actions store their whole payload as JSON, under the setting that
            // fetchNative or fetchJson reads back.
            setting = cn.jiguang.store.Setting.stringSettingAX();
            cacheAndReport(actionName, payload, setting);
        } else if (actionName.equals(NPStringFog.decode(""))) {
            setting = cn.jiguang.store.Setting.stringSettingAW();
            cacheAndReport(actionName, payload, setting);
        }
        return null;
    }

    private Bundle readBundle(Context appCtx, String actionName, Bundle payload) {
        // When a payload is given, values are written into that same Bundle, so the caller's
        // object changes and is also the return value.
        Bundle result = payload != null ? payload : new Bundle();
        if (actionName.equals(NPStringFog.decode(""))) {
            boolean connected = cn.jiguang.dispatch.SessionManager.getInstance().isConnected();
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + connected);
            result.putBoolean(NPStringFog.decode(""), connected);
        } else if (actionName.equals(NPStringFog.decode(""))) {
            cn.jiguang.store.SdkPrefs.refreshStore(appCtx);
        } else if (actionName.equals(NPStringFog.decode(""))) {
            Object report = cn.jiguang.i.CommonMethodBus.call(appCtx, NPStringFog.decode(""), null);
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + report);
            // A result of any other type is logged but adds nothing, so the caller gets the
            // payload back unchanged.
            if (report instanceof Bundle) {
                result.putAll((Bundle) report);
            }
        } else if (actionName.equals(NPStringFog.decode(""))) {
            Object attrs = cn.jiguang.i.CommonMethodBus.call(appCtx, NPStringFog.decode(""), null);
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + attrs);
            // JSON results are carried as their string form because a Bundle cannot hold a
            // JSONObject directly.
            if (attrs instanceof JSONObject) {
                result.putString(NPStringFog.decode(""), ((JSONObject) attrs).toString());
            }
        }
        return result;
    }

    // endregion Local dispatch on current process

    // region Known value retrieval by code

    public Object handleCode(int code) {
        // Codes 68 and 94 share one lookup. Unlisted codes return null without resolving a
        // context.
        switch (code) {
            case 67:
                return isEnabled(NPStringFog.decode(""));
            case 91:
                return fetchNative(NPStringFog.decode(""));
            case 68:
            case 94:
                return fetchJson(NPStringFog.decode(""));
            default:
                return null;
        }
    }

    private Object fetchNative(String key) {
        return fetchValue(key, cn.jiguang.store.Setting.stringSettingAX());
    }

    private Object fetchJson(String key) {
        return fetchValue(key, cn.jiguang.store.Setting.stringSettingAW());
    }

    /**
     * A cached Boolean wins over the stored preference; the catch turns any error into false.
     */
    private boolean isEnabled(String key) {
        try {
            Context ctx = resolveContext(null);
            if (ctx == null) {
                cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
                return false;
            }
            Object cached = cache.get(key);
            if (cached instanceof Boolean) {
                boolean val = (Boolean) cached;
                cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + cached);
                return val;
            }
            // If the store returns null, unboxing for the boolean return throws, and the catch
            // returns false.
            Boolean val = cn.jiguang.store.PreferenceStore.getConfig(ctx, cn.jiguang.store.Setting.flagSettingCapL());
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + val);
            return val;
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.error(logTag, NPStringFog.decode(""), t);
        }
        return false;
    }

    /**
     * Only a cached JSONObject returns without further work. Otherwise a reload is scheduled and
     * the stored string is parsed now. The reload's result reaches only later calls through the
     * cache.
     */
    private Object fetchValue(final String key, final cn.jiguang.store.Setting setting) {
        try {
            Context ctx = resolveContext(null);
            if (ctx == null) {
                cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
                return null;
            }
            cn.jiguang.log2.Logger2.errorForced(logTag, NPStringFog.decode("") + key);
            Object cached = cache.get(key);
            if (cached instanceof JSONObject) {
                cn.jiguang.log2.Logger2.errorForced(logTag, NPStringFog.decode("") + cached);
                return cached;
            }
            cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), new Runnable() {
                @Override
                public void run() {
                    loadAndReport(key, setting);
                }
            });
            // A stored value that is not a String, or text that is not valid JSON, throws and ends
            // in null.
            String stored = (String) cn.jiguang.store.PreferenceStore.getConfig(ctx, setting);
            cn.jiguang.log2.Logger2.errorForced(logTag, NPStringFog.decode("") + stored);
            if (!TextUtils.isEmpty(stored)) {
                return new JSONObject(stored);
            }
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.error(logTag, NPStringFog.decode(""), t);
        }
        return null;
    }

    // endregion Known value retrieval by code

    // region Cache and report

    private void cacheAndReport(final String key, Bundle data, cn.jiguang.store.Setting setting) {
        // Each Bundle entry is copied into a JSONObject. The object is cached under key and its
        // string is persisted through the setting. Example: a Bundle holding a=1 and b=true is
        // cached and stored as {"a":1,"b":true}.
        if (data == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            for (String k : data.keySet()) {
                json.put(k, data.get(k));
            }
            cache.put(key, json);
            Context ctx = resolveContext(null);
            // Without a context the value is still cached in memory, just not persisted.
            if (ctx != null) {
                cn.jiguang.store.PreferenceStore.putValues(ctx, new cn.jiguang.store.Setting[]{setting.setDefaultValue((Object) json.toString())});
            }
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + json.toString());
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.error(logTag, NPStringFog.decode(""), t);
        }
    }

    /**
     * Meant for background threads: it blocks on the remote call and logs any error instead of
     * throwing it.
     */
    private void loadAndReport(final String key, cn.jiguang.store.Setting setting) {
        try {
            Bundle data = loadBundle(key);
            cacheAndReport(key, data, setting);
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.error(logTag, NPStringFog.decode(""), t);
        }
    }

    /**
     * Because callRemote returns an empty Bundle on failure, a failed load still caches an empty
     * JSONObject. Later fetchValue calls then return {} without reloading.
     */
    private Bundle loadBundle(final String key) {
        Context ctx = resolveContext(null);
        if (ctx == null) {
            cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
            return new Bundle();
        }
        String processName = cn.jiguang.v.ProcessChecker.getServiceProcessName(ctx);
        return callRemote(ctx, key, processName);
    }

    // endregion Cache and report

    public void refresh() {
        // The service process receives an empty payload; only the action name carries meaning.
        Bundle payload = new Bundle();
        sendToRemote(NPStringFog.decode(""), payload);
    }

    /**
     * Private so that instances come only from the holder; it tries to capture a context when the
     * singleton is first built.
     */
    private ConfigManager() {
        this.appContext = resolveContext(null);
    }

    /**
     * The JVM builds instance on the first getInstance call, and class initialization makes that
     * creation thread-safe without locks.
     */
    private static final class SingletonHolder {
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }
}
