/*
 * Stores typed settings in Android SharedPreferences files, caching one instance per file name and
 * migrating a few older entries the first time a file is opened. Reads go through readConfig and
 * getConfig, which look in the cached instance, may re-read a freshly opened one, and fall back to
 * the setting's default. Writes go through putValues, which builds one editor per file and applies
 * it either directly or, on the main thread, through MainThreadQueue. Secure settings are kept as
 * encrypted strings and parsed back by the runtime type of the setting's default, which also picks
 * boolean, String, int, long or float handling for plain settings.
 */
package cn.jiguang.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreferenceStore {
    /**
     * Keyed by preferences file name. Entries are added only by getCachedPreferences and never
     * removed, and an entry's presence also means that file's migration check has already run.
     */
    private static final Map<String, SharedPreferences> PREFERENCES_CACHE = new ConcurrentHashMap<>();

    public static SharedPreferences getPreferences(Context context, String str) {
        return getCachedPreferences(context, str);
    }

    /**
     * Returns null when neither lookup yields a value. A found value is written back as the
     * setting's default, so the same Setting object carries it into later getConfig or putValues
     * calls.
     */
    public static <T> T readConfig(Context context, Setting<T> setting) {
        T value = readPrefTyped(getCachedPreferences(context, setting.key), setting.name, setting.defaultValue, setting.secure);
        // Persistent settings get a second try on a freshly opened instance, which openPreferences
        // asks to reload from disk first, so a value written by another process can still be
        // found.
        if (value == null && setting.persistent) {
            value = readPrefTyped(openPreferences(context, setting.key), setting.name, setting.defaultValue, setting.secure);
        }
        if (value != null) {
            setting.setDefaultValue(value);
        }
        return value;
    }

    /**
     * Returns null only when nothing is stored and the setting's own default is null as well.
     */
    public static <T> T getConfig(Context context, Setting<T> setting) {
        T value = readConfig(context, setting);
        if (value != null) {
            return value;
        }
        return setting.defaultValue;
    }

    /**
     * Reads the encrypted string form that writePref produces. An empty string is not decrypted,
     * matching writePref, which stores empty strings unencrypted. The text is parsed by the
     * default's type: a stored "42" with an Integer default yields 42, while "abc" throws
     * NumberFormatException, which is swallowed, and yields null. Boolean.valueOf turns anything
     * other than "true", ignoring case, into false.
     */
    private static <T> T readStored(SharedPreferences sharedPreferences, String str, T defaultValue) {
        if (sharedPreferences != null && sharedPreferences.contains(str)) {
            try {
                String stored = sharedPreferences.getString(str, null);
                if (stored != null && stored.length() > 0) {
                    stored = HostRegistry2.decryptToString(stored, InitManager.decodedText);
                }
                if (stored == null) {
                    return defaultValue;
                }
                if (defaultValue instanceof Boolean) {
                    return (T) Boolean.valueOf(stored);
                }
                if (defaultValue instanceof String) {
                    return (T) stored;
                }
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(stored);
                }
                if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(stored);
                }
                if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(stored);
                }
            } catch (Throwable th) {
            }
        }
        // Also reached when the default is null or of another type, because no instanceof branch
        // matches it.
        return null;
    }

    /**
     * Writes each setting's current default value at once through applyValues, without going
     * through the queue.
     */
    public static void loadConfigs(Context context, Setting<?>... settings) {
        if (settings != null && settings.length > 0) {
            applyValues(context, false, settings);
        }
    }

    /**
     * Returns null when the file or key is missing, when the default is null or not one of the
     * five handled types, or when the stored value has a different type, since the getter's
     * ClassCastException is swallowed.
     */
    private static <T> T readPrefTyped(SharedPreferences sharedPreferences, String str, T defaultValue, boolean secure) {
        if (sharedPreferences != null && sharedPreferences.contains(str)) {
            try {
                if (secure) {
                    return readStored(sharedPreferences, str, defaultValue);
                }
                if (defaultValue instanceof Boolean) {
                    return (T) Boolean.valueOf(sharedPreferences.getBoolean(str, ((Boolean) defaultValue).booleanValue()));
                }
                if (defaultValue instanceof String) {
                    return (T) sharedPreferences.getString(str, (String) defaultValue);
                }
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(sharedPreferences.getInt(str, ((Integer) defaultValue).intValue()));
                }
                if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(sharedPreferences.getLong(str, ((Long) defaultValue).longValue()));
                }
                if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(sharedPreferences.getFloat(str, ((Float) defaultValue).floatValue()));
                }
            } catch (Throwable th) {
            }
        }
        return null;
    }

    /**
     * A null value removes the key, which is how migrateSetting clears its source. Secure values
     * are stored as encrypted strings whatever their type, and an empty string stays unencrypted.
     * A plain value of any other type is silently not written.
     */
    private static <T> void writePref(SharedPreferences.Editor editor, String str, T value, boolean secure) {
        if (editor != null) {
            if (value == null) {
                editor.remove(str);
                return;
            }
            if (secure) {
                String valueOf = String.valueOf(value);
                if (valueOf.length() > 0) {
                    valueOf = HostRegistry2.encryptToBase64(valueOf, InitManager.decodedText);
                }
                editor.putString(str, valueOf);
            } else if (value instanceof Boolean) {
                editor.putBoolean(str, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                editor.putString(str, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(str, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                editor.putLong(str, ((Long) value).longValue());
            } else if (value instanceof Float) {
                editor.putFloat(str, ((Float) value).floatValue());
            }
        }
    }

    // Migrates legacy values while the marker setting is 0, then sets the marker to 1.
    private static void checkMigration(Context context, String str) {
        String stringConfig = getConfig(context, Setting.stringSettingAm());
        if (!TextUtils.isEmpty(stringConfig)) {
            stringConfig.startsWith(NPStringFog.decode(""));
        }
        // Migration runs only while the marker reads 0, and each migrateSetting call copies a
        // value only when its target has none.
        if (getConfig(context, Setting.integerSettingAl()).intValue() == 0) {
            migrateSetting(context, Setting.Defaults.Presets.buildLongDefault(), Setting.Defaults.Presets.buildLongPreset());
            migrateSetting(context, Setting.Defaults.Presets.buildStringPreset(), Setting.Defaults.Presets.buildStringPresetAlt());
        }
        // The marker is written as 1 after every check, whether or not migration ran. On the main
        // thread this write goes through the queue, so it may land after the call returns.
        putValues(context, Setting.integerSettingAl().setDefaultValue(1));
    }

    /**
     * Moves a value from source to target only when target has none. The target is written before
     * the source is cleared, and both writes take the same path, so they keep this order.
     */
    static <T> void migrateSetting(Context context, Setting<T> target, Setting<T> source) {
        if (readConfig(context, target) == null) {
            T value = readConfig(context, source);
            if (value != null) {
                putValues(context, target.setDefaultValue(value));
                putValues(context, source.setDefaultValue(null));
            }
        }
    }

    /**
     * Groups the settings by file name so each file gets one editor and one apply(), even when
     * several settings share a file. When async is set, the task is queued on MainThreadQueue
     * without delay. Otherwise it is started at once through run().
     */
    private static void applyValues(final Context context, boolean async, final Setting<?>... settings) {
        try {
            BaseTask task = new BaseTask() {
                @Override
                public void execute() {
                    try {
                        Map<String, SharedPreferences.Editor> editors = new HashMap<>();
                        for (Setting<?> setting : settings) {
                            SharedPreferences.Editor editor = editors.get(setting.key);
                            if (editor == null) {
                                SharedPreferences preferences = PreferenceStore.getPreferences(context, setting.key);
                                // When no preferences can be opened, the editor stays null,
                                // putValue does nothing for that setting, and the next setting
                                // with the same file name tries again.
                                if (preferences != null) {
                                    editor = preferences.edit();
                                    editors.put(setting.key, editor);
                                }
                            }
                            PreferenceStore.putValue(editor, setting.name, setting.defaultValue, setting.secure);
                        }
                        // Applying only after every put means each file's changes are committed as
                        // one batch.
                        for (Map.Entry<String, SharedPreferences.Editor> entry : editors.entrySet()) {
                            String str = entry.getKey();
                            SharedPreferences.Editor editor = entry.getValue();
                            if (editor != null) {
                                editor.apply();
                            }
                        }
                    } catch (Throwable th) {
                        ErrorLogger.v(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
                    }
                }
            };
            if (async) {
                MainThreadQueue.post(task, false);
            } else {
                task.run();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Null or empty input does nothing.
     */
    public static void putValues(Context context, Setting<?>... settings) {
        if (settings != null && settings.length > 0) {
            // On the main thread, writes are queued instead of applied directly.
            if (isMainThread()) {
                Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
                applyValues(context, true, settings);
                return;
            }
            // Off the main thread the writes are made without queueing.
            loadConfigs(context, settings);
        }
    }

    public static void putValue(SharedPreferences.Editor editor, String str, Object obj, boolean secure) {
        writePref(editor, str, obj, secure);
    }

    /**
     * If the check itself fails, reporting true sends writes to the queue instead of running them
     * inline.
     */
    private static boolean isMainThread() {
        try {
            return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        } catch (Throwable th) {
            ErrorLogger.v(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return true;
        }
    }

    /**
     * With the multi-process mode, the platform re-reads the file first if another process changed
     * it. The second call returns that same per-file instance in private mode.
     */
    private static SharedPreferences openPreferences(Context context, String str) {
        if (context == null) {
            return null;
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS.
        context.getSharedPreferences(str, 4);
        return context.getSharedPreferences(str, 0);
    }

    /**
     * Returns null for an empty name. It also returns null when no context is given,
     * ContextProvider has none, and the file is not cached yet.
     */
    private static SharedPreferences getCachedPreferences(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (context == null) {
            context = ContextProvider.getContext();
        }
        Map<String, SharedPreferences> cache = PREFERENCES_CACHE;
        SharedPreferences sharedPreferences = cache.get(str);
        if (sharedPreferences == null && context != null) {
            sharedPreferences = context.getSharedPreferences(str, 0);
            // The instance is cached before checkMigration runs, so any nested lookup of this same
            // file name during migration hits the cache instead of starting another check.
            cache.put(str, sharedPreferences);
            checkMigration(context, str);
        }
        return sharedPreferences;
    }

    /**
     * Collects runnables under LOCK and drains them in batches when message 1 reaches the
     * main-looper handler, which hands the drain to TaskExecutor.
     */
    public static class MainThreadQueue {
        private static final Object LOCK = new Object();
        private static final LinkedList<Runnable> PENDING = new LinkedList<>();
        private static final Object RUN_LOCK = new Object();
        private static volatile Handler handler;
        private static boolean delayEnabled = true;

        public static void flush() {
            runPending();
        }

        /**
         * Each post sends its own message, but the first drain takes every pending runnable and
         * removes the other pending messages, so three quick posts can run as one batch. With
         * delayed set, the message waits 100 ms, which gives later posts time to join that batch.
         */
        public static void post(Runnable runnable, boolean delayed) {
            try {
                Handler mainHandler = getHandler();
                if (mainHandler != null) {
                    synchronized (LOCK) {
                        PENDING.add(runnable);
                        if (delayed && delayEnabled) {
                            mainHandler.sendEmptyMessageDelayed(1, 100);
                        } else {
                            mainHandler.sendEmptyMessage(1);
                        }
                    }
                }
            } catch (Throwable th) {
                String message = NPStringFog.decode("");
                ErrorLogger.v(th, new StringBuilder(NPStringFog.decode("")), message);
            }
        }

        /**
         * Double-checked creation: handler is volatile, so a thread that sees it non-null sees a
         * fully built handler bound to the main looper.
         */
        private static Handler getHandler() {
            if (handler == null) {
                synchronized (LOCK) {
                    if (handler == null) {
                        handler = new QueueHandler(Looper.getMainLooper());
                    }
                }
            }
            return handler;
        }

        /**
         * RUN_LOCK allows only one drain at a time, so batches run in posting order. The queue is
         * copied and cleared under LOCK, and pending messages are dropped because this batch
         * covers them. The runnables then run outside LOCK, so one that posts again is not
         * blocked, and its runnable joins the next batch.
         */
        private static void runPending() {
            try {
                LinkedList<Runnable> linkedList;
                System.currentTimeMillis();
                synchronized (RUN_LOCK) {
                    synchronized (LOCK) {
                        linkedList = (LinkedList<Runnable>) PENDING.clone();
                        PENDING.clear();
                        Handler mainHandler = getHandler();
                        if (mainHandler != null) {
                            mainHandler.removeMessages(1);
                        }
                    }
                    if (linkedList.size() > 0) {
                        for (Runnable runnable : linkedList) {
                            runnable.run();
                        }
                    }
                }
            } catch (Throwable th) {
                String message = NPStringFog.decode("");
                ErrorLogger.v(th, new StringBuilder(NPStringFog.decode("")), message);
            }
        }

        public static class QueueHandler extends Handler {
            public QueueHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message message) {
                // Only message 1 is handled. The drain is run through TaskExecutor rather than
                // directly inside handleMessage.
                if (message.what == 1) {
                    BaseTask task = new BaseTask() {
                        @Override
                        public void execute() {
                            PreferenceStore.MainThreadQueue.flush();
                        }
                    };
                    TaskExecutor.execute(NPStringFog.decode(""), task);
                }
            }
        }
    }
}
