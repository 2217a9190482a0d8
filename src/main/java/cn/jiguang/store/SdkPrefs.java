/*
 * Stores an encrypted registration record, a numeric id with several string values, a state code
 * and a time, in one SharedPreferences file, and serves reads in other processes from a cached
 * Bundle snapshot. Writes are allowed only where isSupportedProcess holds. A TrackingEditor
 * records each change into a PendingEdit. Then commitAndNotify bumps a sequence counter, and
 * commitWithRetry commits, checks the file on disk and reports failures. A snapshot built by
 * toBundle is then passed on through dispatchToMainProcess. Other processes accept snapshots in
 * applyRemoteBundle, which rejects an older sequence from the same source nonce. The static lock
 * covers commit, snapshot and cache updates together.
 */
package cn.jiguang.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.control.ConfigManager;
import cn.jiguang.v.ProcessChecker;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.crypto.DeviceIdManager;
import cn.jiguang.event.CrashReporter;
import cn.jiguang.event.ReportDispatcher;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.di.MessageFormatter;
import app.media.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;


public final class SdkPrefs {

    // Identifies this process's snapshots when they are sent to other processes.
    private static final long nonce = new SecureRandom().nextLong() | 1;
    /**
     * Latest snapshot used for reads in non-service processes; volatile so loadBundle can read it
     * without the lock.
     */
    private static volatile Bundle cachedBundle;
    /**
     * Elapsed-realtime of the last accepted snapshot or the last refresh; 0 means none yet, which
     * makes maybeReport refresh at once.
     */
    private static volatile long lastRefreshTime;
    static final Object lock = new Object();
    /**
     * Maps ciphertext to plaintext with no size limit; a failed decryption is stored as "" so the
     * same bad input is not decrypted again.
     */
    private static final ConcurrentHashMap<String, String> valueCache = new ConcurrentHashMap<>();
    /**
     * Nonce of the process that produced cachedBundle, or 0 when it was loaded locally; read and
     * written only under lock.
     */
    private static long cachedVersion;
    private static long cachedSequence;
    /**
     * Minimum gap in milliseconds between refreshes started by maybeReport.
     */
    private static volatile long refreshIntervalMs = 5000;
    /**
     * Set once commitWithRetry gives up on file verification; from then on a successful commit is
     * accepted without checking the file.
     */
    private static volatile boolean storeDisabled;

    /**
     * Copies a fixed set of record fields with defaults (int 1, strings "", longs 0) and adds this
     * process's nonce; callers hold lock so the copy matches one committed state.
     */
    private static Bundle toBundle(SharedPreferences prefs) {
        Bundle bundle = new Bundle();
        bundle.putInt(NPStringFog.decode(""), prefs.getInt(NPStringFog.decode(""), 1));
        bundle.putString(NPStringFog.decode(""), prefs.getString(NPStringFog.decode(""), ""));
        bundle.putString(NPStringFog.decode(""), prefs.getString(NPStringFog.decode(""), ""));
        bundle.putString(NPStringFog.decode(""), prefs.getString(NPStringFog.decode(""), ""));
        bundle.putLong(NPStringFog.decode(""), prefs.getLong(NPStringFog.decode(""), 0L));
        bundle.putString(NPStringFog.decode(""), prefs.getString(NPStringFog.decode(""), ""));
        bundle.putLong(NPStringFog.decode(""), prefs.getLong(NPStringFog.decode(""), 0L));
        bundle.putLong(NPStringFog.decode(""), nonce);
        return bundle;
    }

    /**
     * Returns plaintext for a stored ciphertext, or "" for empty input and for any value that
     * fails to decrypt.
     */
    public static String decryptCached(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String cached = valueCache.get(value);
        if (cached == null) {
            cached = HostRegistry2.decryptToString(value, InitManager.decodedText);
            if (cached == null) {
                cached = "";
            }
            valueCache.put(value, cached);
        }
        return cached;
    }

    /**
     * Yields "" for empty input or when encryption returns null; saveRegistration treats "" as a
     * failed encoding.
     */
    public static String encodeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String encoded = HostRegistry2.encryptToBase64(value, InitManager.decodedText);
        return encoded != null ? encoded : "";
    }

    /**
     * Resolves a file in a fixed subdirectory of the app data directory, with a fixed prefix
     * before the given name; isFileConsistent, buildFileInfo and reportResult inspect files found
     * this way.
     */
    public static File getStorageFile(Context context, String filename) {
        File dir = new File(context.getApplicationInfo().dataDir,
                NPStringFog.decode(""));
        return new File(dir, StringUtils.concat(NPStringFog.decode(""), filename));
    }

    /**
     * A null context falls back to ContextProvider; otherwise the application context is
     * preferred, and the given context is used when that is null.
     */
    private static Context getAppContext(Context context) {
        if (context == null) {
            return ContextProvider.getContext();
        }
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    /**
     * Runs only in the service process. When the marker key is missing, getPrefsEnsured migrates
     * legacy data, and that migration dispatches its own snapshot, so this returns early.
     */
    public static void refreshStore(Context context) {
        Context appContext = getAppContext(context);
        if (appContext == null) {
            return;
        }
        if (!isSupportedProcess(appContext)) {
            return;
        }
        ensureInit(appContext);
        SharedPreferences prefs = getPrefs(appContext);
        if (!prefs.contains(NPStringFog.decode(""))) {
            getPrefsEnsured(appContext);
            return;
        }
        Bundle bundle;
        // The snapshot is taken under lock so it cannot interleave with a commit; dispatching
        // happens outside the lock.
        synchronized (lock) {
            bundle = toBundle(getPrefs(appContext));
        }
        dispatchToMainProcess(appContext, bundle);
    }

    /**
     * The service process reads the preferences directly, migrating first if needed; any other
     * process reads the cached snapshot.
     */
    public static long getStoredLong(Context context) {
        Context appContext = getAppContext(context);
        if (appContext == null) {
            return 0L;
        }
        if (isSupportedProcess(appContext)) {
            return getPrefsEnsured(appContext).getLong(NPStringFog.decode(""), 0L);
        }
        return loadBundle(appContext).getLong(NPStringFog.decode(""), 0L);
    }

    /**
     * Reads the counter from the committed preferences, not from the editor, and adds one. For
     * example a stored 7 gives 8, and a retry after that commit gives 9. The new value is also put
     * in pending so reports and isFileConsistent see it.
     */
    private static SharedPreferences.Editor bumpSequence(Context context, SharedPreferences.Editor editor, PendingEdit pending) {
        SharedPreferences prefs = getPrefs(context);
        String key = NPStringFog.decode("");
        long sequence = prefs.getLong(key, 0L) + 1L;
        pending.sequence = sequence;
        pending.values.put(key, sequence);
        return editor.putLong(key, sequence);
    }

    private static SharedPreferences.Editor newTrackingEditor(Context context, PendingEdit pending) {
        return new TrackingEditor(getPrefs(context).edit(), pending);
    }

    /**
     * Commits the editor and returns whether the write counts as successful. Failures, and
     * successes that needed retries, are reported with file details gathered before the commit,
     * and the outcome is written into pending.
     */
    private static boolean commitWithRetry(Context context, SharedPreferences.Editor editor, PendingEdit pending) {
        final String retryPrefix = NPStringFog.decode("");
        final String TAG = NPStringFog.decode("");
        String step = pending.eventName;
        // Captured before committing, so the reports describe the file as it was before this
        // write.
        JSONObject fileInfo = buildFileInfo(context);
        long startTime = SystemClock.elapsedRealtime();
        boolean success = false;
        String lastError = null;
        String resultCode = null;
        try {
            // An exception from commit counts as failure, and its text becomes the detail of the
            // report.
            success = editor.commit();
        } catch (Throwable e) {
            Logger2.warn(TAG, StringUtils.builderOf(step, NPStringFog.decode("")).append(e.getMessage()).toString());
            lastError = e.toString();
        }
        Logger2.debug(TAG, step + NPStringFog.decode("") + success);
        String errorCode = NPStringFog.decode("");
        int retries = 0;
        // A commit that reported success is verified against the file on disk and retried up to twice.
        while (true) {
            if (!success) {
                break;
            }
            // After the store is disabled, file verification is skipped and the commit result
            // stands.
            if (storeDisabled) {
                break;
            }
            if (isFileConsistent(context)) {
                break;
            }
            String retryFailedCode = NPStringFog.decode("");
            // Two retries are the limit. If the earlier file size was known (0 or more) or the
            // other file exists, the write is treated as failed; otherwise the store is disabled
            // and success is kept.
            if (retries >= 2) {
                boolean legacyReadable = fileInfo.optLong(NPStringFog.decode(""), -1) >= 0 || getStorageFile(context, NPStringFog.decode("")).exists();
                if (!legacyReadable) {
                    storeDisabled = true;
                    Logger2.warn(TAG, step + NPStringFog.decode(""));
                    resultCode = NPStringFog.decode("");
                } else {
                    lastError = kotlin.collections.unsigned.a_2.m(retries, NPStringFog.decode(""), NPStringFog.decode(""));
                    errorCode = retryFailedCode;
                    success = false;
                }
                break;
            }
            retries++;
            Logger2.warn(TAG, step + NPStringFog.decode("") + retries);
            try {
                SharedPreferences current = getPrefs(context);
                SharedPreferences.Editor retryEditor = current.edit();
                // A fresh editor carries only a new sequence; the earlier commit already updated
                // the in-memory map, and commit writes the whole map, so this rewrites every value
                // with a new counter for isFileConsistent to find.
                retryEditor = bumpSequence(context, retryEditor, pending);
                success = retryEditor.commit();
                // lastError is overwritten on each attempt, so a later failure report describes
                // the last retry.
                lastError = retryPrefix + retries + NPStringFog.decode("");
            } catch (Throwable e) {
                lastError = new StringBuilder(retryPrefix).append(retries).append(NPStringFog.decode("")).append(e).toString();
                success = false;
            }
            if (!success) {
                errorCode = retryFailedCode;
            }
        }
        // On success a report is sent only when retries happened or the store was disabled.
        // Example: first check fails, retry 1 commits and the check passes, so retries is 1 and a
        // recovered result is reported.
        if (success) {
            cn.jiguang.e.LegacyRegistration.c(context);
            if (resultCode == null && retries > 0) {
                resultCode = kotlin.collections.unsigned.a_2.l(retries, NPStringFog.decode(""));
            }
            if (resultCode != null) {
                fillReport(context, pending, fileInfo);
                long postCommit = SystemClock.elapsedRealtime() - startTime;
                reportResult(context, NPStringFog.decode(""), step, resultCode, postCommit, fileInfo);
            }
        } else {
            fillReport(context, pending, fileInfo);
            long postCommit = SystemClock.elapsedRealtime() - startTime;
            reportResult(context, errorCode, step, lastError, postCommit, fileInfo);
        }
        // onCommit callbacks read committed and resultCode after this returns.
        pending.committed = success;
        pending.resultCode = success ? (resultCode != null ? NPStringFog.decode("") : NPStringFog.decode("")) : errorCode;
        return success;
    }

    public static String getRegistrationId(Context context) {
        return readStoredString(context, NPStringFog.decode(""));
    }

    public static String getStoredToken(Context context) {
        return readStoredString(context, NPStringFog.decode(""));
    }

    /**
     * Returns 0 when the stored id is missing, cannot be decrypted, or is not a number.
     */
    public static long getUid(Context context) {
        return parseLongOr(readStoredString(context, NPStringFog.decode("")), 0L);
    }

    /**
     * A missing or undecryptable stored value falls back to the id DeviceIdManager reads from
     * preferences.
     */
    public static String getFallbackId(Context context) {
        String value = readStoredString(context, NPStringFog.decode(""));
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return DeviceIdManager.readPrefsId(context);
    }

    /**
     * Requires both a positive id and a non-empty registration value.
     */
    public static boolean hasValidId(Context context) {
        return getUid(context) > 0 && !TextUtils.isEmpty(getRegistrationId(context));
    }

    /**
     * All processes open this same file, in private mode.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(NPStringFog.decode(""),
                Context.MODE_PRIVATE);
    }

    /**
     * Copies a legacy record into the preferences the first time they lack the marker key, then
     * dispatches the new snapshot.
     */
    private static void migrateLegacyPrefs(Context context, SharedPreferences prefs) {
        Bundle bundle;
        synchronized (lock) {
            // Checked again under lock because getPrefsEnsured tests the marker without it, so two
            // threads could both reach this point.
            if (prefs.contains(NPStringFog.decode(""))) {
                return;
            }
            // A null legacy result means nothing to migrate, and the preferences stay without the
            // marker.
            BaseBundle legacy = cn.jiguang.e.LegacyRegistration.a(context);
            if (legacy == null) {
                return;
            }
            ensureStarted(context);
            PendingEdit pending = new PendingEdit(NPStringFog.decode(""));
            // The int field uses legacy.getInt with no default, which Bundle returns as 0 when
            // absent; string fields default to "" and the long to 0.
            commitWithRetry(context,
                    bumpSequence(context, newTrackingEditor(context, pending), pending)
                            .putInt(NPStringFog.decode(""),
                                    legacy.getInt(NPStringFog.decode("")))
                            .putString(NPStringFog.decode(""),
                                    legacy.getString(NPStringFog.decode(""), ""))
                            .putString(NPStringFog.decode(""),
                                    legacy.getString(NPStringFog.decode(""), ""))
                            .putString(NPStringFog.decode(""),
                                    legacy.getString(NPStringFog.decode(""), ""))
                            .putLong(NPStringFog.decode(""),
                                    legacy.getLong(NPStringFog.decode(""), 0L))
                            .putString(NPStringFog.decode(""),
                                    legacy.getString(NPStringFog.decode(""), "")), pending);
            bundle = toBundle(prefs);
        }
        dispatchToMainProcess(context, bundle);
    }

    /**
     * Adds pending's session id, start time and sequence, then compares each tracked key with the
     * values now stored. Errors are logged, and the report keeps whatever was filled before the
     * error.
     */
    private static void fillReport(Context context, PendingEdit pending, JSONObject report) {
        try {
            report.put(NPStringFog.decode(""), pending.sessionId);
            report.put(NPStringFog.decode(""), pending.startTime);
            report.put(NPStringFog.decode(""), pending.sequence);
            Map<String, ?> all = getPrefs(context).getAll();
            JSONObject keyStates = new JSONObject();
            // Written keys: -1 missing, 0 different value, 1 same value, 4 different type.
            for (Map.Entry<String, Object> entry : pending.values.entrySet()) {
                Object expected = entry.getValue();
                Object actual = all.get(entry.getKey());
                // Example: expected "a" and stored "a" gives 1; expected Integer 3 but stored Long
                // 3 gives 4, because the classes differ.
                int state = actual == null ? -1 : expected != null && expected.getClass() == actual.getClass() ? expected.equals(actual) ? 1 : 0 : 4;
                keyStates.put(entry.getKey(), state);
            }
            // Removed keys: 2 gone, 3 still present.
            for (String key : pending.removedKeys) {
                keyStates.put(key, all.containsKey(key) ? 3 : 2);
            }
            report.put(NPStringFog.decode(""), keyStates);
            Object stored = all.get(NPStringFog.decode(""));
            // -1 when the key is missing or not stored as a long.
            report.put(NPStringFog.decode(""), stored instanceof Long ? ((Long) stored).longValue() : -1L);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")),
                    NPStringFog.decode(""));
        }
    }

    /**
     * Adds timing, free space, directory state, a legacy flag and the preferences class to the
     * report, then sends it. The file size is moved out of the JSON into its own argument.
     */
    private static void reportResult(Context context, String code, String step, String detail, long elapsed, JSONObject report) {
        String sizeKey = NPStringFog.decode("");
        long fileSize = report.optLong(sizeKey, -1L);
        report.remove(sizeKey);
        try {
            File dir = getStorageFile(context, NPStringFog.decode("")).getParentFile();
            report.put(NPStringFog.decode(""), elapsed);
            report.put(NPStringFog.decode(""), new File(context.getApplicationInfo().dataDir).getUsableSpace());
            // 0 when the directory is missing, 1 when it exists but is not writable, 2 when
            // writable.
            report.put(NPStringFog.decode(""), !dir.exists() ? 0 : dir.canWrite() ? 2 : 1);
            report.put(NPStringFog.decode(""), cn.jiguang.e.LegacyRegistration.b(context) ? 1 : 0);
            report.put(NPStringFog.decode(""), getPrefs(context).getClass().getName());
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")),
                    NPStringFog.decode(""));
        }
        ReportDispatcher.reportEventWithExtras(context, NPStringFog.decode(""), NPStringFog.decode(""),
                code, fileSize, detail, step, report);
    }

    /**
     * Returns true only in the service process. A call from anywhere else is logged with a stack
     * trace and reported as an error, and null context simply returns false.
     */
    private static boolean ensureStoreProcess(Context context, String step) {
        if (context == null) {
            return false;
        }
        if (isSupportedProcess(context)) {
            return true;
        }
        String message = MessageFormatter.format(NPStringFog.decode(""), step,
                NPStringFog.decode(""));
        Throwable trace = new Throwable();
        String detail = StringUtils.builderOf(message, NPStringFog.decode("")).append(Log.getStackTraceString(trace)).toString();
        Logger2.error(NPStringFog.decode(""), detail);
        CrashReporter.reportError(context, step, trace);
        return false;
    }

    /**
     * State 3 needs a positive id and both strings non-empty; states 2, 4 and 5 are accepted
     * without field checks; any other state is rejected. saveRegistration writes 3 and
     * clearRegistration writes 4.
     */
    public static boolean isValidRecord(int state, long id, String primaryValue, String secondaryValue) {
        if (state == 3) {
            return id > 0L && !TextUtils.isEmpty(primaryValue) && !TextUtils.isEmpty(secondaryValue);
        }
        return state == 2 || state == 4 || state == 5;
    }

    /**
     * Saves a full record with state 3 and returns whether the commit succeeded. Invalid input or
     * a failed encryption of a required field returns false without writing.
     */
    public static boolean saveRegistration(Context context, final long id, final String primaryValue,
                                           final String secondaryValue, final String optionalValue) {
        Context appContext = getAppContext(context);
        if (!ensureStoreProcess(appContext, NPStringFog.decode(""))) {
            return false;
        }
        final String TAG = NPStringFog.decode("");
        if (id > 0L && !TextUtils.isEmpty(primaryValue) && !TextUtils.isEmpty(secondaryValue)) {
            String encodedId = encodeValue(String.valueOf(id));
            String encodedPrimary = encodeValue(primaryValue);
            String encodedSecondary = encodeValue(secondaryValue);
            if (!TextUtils.isEmpty(encodedId) && !TextUtils.isEmpty(encodedPrimary) && !TextUtils.isEmpty(encodedSecondary)) {
                // The same timestamp goes into the stored record and into the onCommit callback,
                // so the two agree.
                final long savedAt = System.currentTimeMillis();
                PendingEdit pending = new PendingEdit(NPStringFog.decode("")) {
                    @Override
                    public void onCommit(Context callbackContext) {
                        cn.jiguang.e.PendingEditReports.saveRecord(callbackContext, this, id, primaryValue, secondaryValue, optionalValue, savedAt);
                    }
                };
                SharedPreferences.Editor editor = newTrackingEditor(appContext, pending).putInt(NPStringFog.decode(""), 3)
                        .putString(NPStringFog.decode(""), encodedId).putString(NPStringFog.decode(""), encodedPrimary)
                        .putString(NPStringFog.decode(""), encodedSecondary)
                        .putLong(NPStringFog.decode(""), savedAt);
                // A failure to encrypt the optional value is reported, but the save goes ahead
                // without that field.
                if (!TextUtils.isEmpty(optionalValue)) {
                    String encodedOptional = encodeValue(optionalValue);
                    if (TextUtils.isEmpty(encodedOptional)) {
                        Logger2.error(TAG, NPStringFog.decode(""));
                        JSONObject report = buildFileInfo(appContext);
                        reportResult(appContext, NPStringFog.decode(""),
                                NPStringFog.decode(""), null, -1L, report);
                    } else {
                        editor.putString(NPStringFog.decode(""), encodedOptional);
                    }
                }
                return commitAndNotify(appContext, editor, pending);
            }
            Logger2.error(TAG, NPStringFog.decode(""));
            JSONObject report = buildFileInfo(appContext);
            reportResult(appContext, NPStringFog.decode(""), NPStringFog.decode(""), null,
                    -1L, report);
            return false;
        }
        Logger2.warn(TAG, NPStringFog.decode(""));
        return false;
    }

    /**
     * Under lock this starts reporting, bumps the sequence, commits, runs the callback and takes a
     * snapshot, so no other write can slip between commit and snapshot. The dispatch comes after
     * the lock is released.
     */
    private static boolean commitAndNotify(Context context, SharedPreferences.Editor editor, PendingEdit pending) {
        final String prefix = NPStringFog.decode("");
        boolean result;
        Bundle bundle;
        synchronized (lock) {
            ensureStarted(context);
            SharedPreferences.Editor counted = bumpSequence(context, editor, pending);
            result = commitWithRetry(context, counted, pending);
            try {
                // The callback runs whether or not the commit succeeded; it can check
                // pending.committed. An exception in the callback is logged and does not change
                // the result.
                pending.onCommit(context);
            } catch (Throwable e) {
                Logger2.warn(NPStringFog.decode(""), new StringBuilder(prefix).append(e.getMessage()).toString());
            }
            bundle = toBundle(getPrefs(context));
        }
        dispatchToMainProcess(context, bundle);
        return result;
    }

    /**
     * Accepts a snapshot sent from another process and returns true when it replaces the cache.
     * The service process always refuses, since it reads its own preferences. Bundles without the
     * required key are also refused, as are records that fail isValidRecord after decryption.
     */
    public static boolean applyRemoteBundle(Context context, Bundle bundle) {
        String acceptedPrefix = NPStringFog.decode("");
        String stalePrefix = NPStringFog.decode("");
        String invalidPrefix = NPStringFog.decode("");
        try {
            Context appContext = getAppContext(context);
            if (appContext == null || bundle == null || !bundle.containsKey(NPStringFog.decode(""))
                    || isSupportedProcess(appContext)) {
                return false;
            }
            int state = bundle.getInt(NPStringFog.decode(""));
            if (isValidRecord(state, parseLongOr(decryptCached(bundle.getString(NPStringFog.decode(""))), 0L),
                    decryptCached(bundle.getString(NPStringFog.decode(""))),
                    decryptCached(bundle.getString(NPStringFog.decode(""))))) {
                long sequence = bundle.getLong(NPStringFog.decode(""), 0L);
                long sourceNonce = bundle.getLong(NPStringFog.decode(""), 0L);
                synchronized (lock) {
                    // Ignore an older snapshot from the same source process.
                    if (cachedBundle != null && sourceNonce == cachedVersion && sequence < cachedSequence) {
                        Logger2.warn(NPStringFog.decode(""),
                                new StringBuilder(stalePrefix).append(sequence).append(NPStringFog.decode("")).append(cachedSequence)
                                        .toString());
                        return false;
                    }
                    // Copied so later changes to the caller's Bundle do not reach the cache.
                    cachedBundle = new Bundle(bundle);
                    cachedVersion = sourceNonce;
                    cachedSequence = sequence;
                    // Counts as a refresh, so maybeReport waits a full interval before refreshing
                    // again.
                    lastRefreshTime = SystemClock.elapsedRealtime();
                }
                Logger2.debug(NPStringFog.decode(""),
                        new StringBuilder(acceptedPrefix).append(state).append(NPStringFog.decode("")).append(sequence).toString());
                return true;
            }
            Logger2.warn(NPStringFog.decode(""),
                    new StringBuilder(invalidPrefix).append(state).toString());
            return false;
        } catch (Throwable e) {
            String TAG = NPStringFog.decode("");
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), TAG);
            return false;
        }
    }

    /**
     * Sets state 4 and removes four record fields, plus one more when clearAll is true. The
     * removals are tracked, so fillReport checks that they are gone.
     */
    public static boolean clearRegistration(Context context, final boolean clearAll) {
        Context appContext = getAppContext(context);
        String step = NPStringFog.decode("");
        if (!ensureStoreProcess(appContext, step)) {
            return false;
        }
        PendingEdit pending = new PendingEdit(step) {
            @Override
            public void onCommit(Context callbackContext) {
                cn.jiguang.e.PendingEditReports.saveOptOut(callbackContext, this, clearAll);
            }
        };
        SharedPreferences.Editor editor = newTrackingEditor(appContext, pending).putInt(NPStringFog.decode(""), 4)
                .remove(NPStringFog.decode("")).remove(NPStringFog.decode(""))
                .remove(NPStringFog.decode("")).remove(NPStringFog.decode(""));
        if (clearAll) {
            editor.remove(NPStringFog.decode(""));
        }
        return commitAndNotify(appContext, editor, pending);
    }

    /**
     * Ensures initialization and migrates legacy data on first access when the marker key is
     * missing.
     */
    private static SharedPreferences getPrefsEnsured(Context context) {
        ensureInit(context);
        SharedPreferences prefs = getPrefs(context);
        if (!prefs.contains(NPStringFog.decode(""))) {
            migrateLegacyPrefs(context, prefs);
        }
        return prefs;
    }

    /**
     * Failures are logged and swallowed so that reads and writes still go on.
     */
    private static void ensureInit(Context context) {
        try {
            StatsReporter.init(context);
        } catch (Throwable t) {
            final String TAG = NPStringFog.decode("");
            ErrorLogger.logFailure(NPStringFog.decode(""), TAG, t);
        }
    }

    /**
     * Called under lock before writes; failures are logged and swallowed.
     */
    private static void ensureStarted(Context context) {
        try {
            StatsReporter.scheduleReport(context);
        } catch (Throwable t) {
            final String TAG = NPStringFog.decode("");
            ErrorLogger.logFailure(NPStringFog.decode(""), TAG, t);
        }
    }

    /**
     * Returns true only when the file exists and its first 64 KiB contain a text built around the
     * current sequence counter. For example, after bumpSequence writes 9, the check passes only
     * once 9 appears in that form on disk.
     */
    private static boolean isFileConsistent(Context context) {
        final String TAG = NPStringFog.decode("");
        FileInputStream stream = null;
        boolean contains;
        try {
            File file = getStorageFile(context, NPStringFog.decode(""));
            if (!file.exists()) {
                Logger2.warn(TAG, NPStringFog.decode(""));
                return false;
            }
            stream = new FileInputStream(file);
            // Capped at 65536 bytes, so a match that lies beyond the cap reads as inconsistent.
            int length = (int) Math.min(file.length(), 65536L);
            byte[] buffer = new byte[length];
            int total;
            int read;
            // Loops because read may return fewer bytes than asked for; end of stream stops early
            // with the bytes read so far.
            for (total = 0; total < length; total += read) {
                read = stream.read(buffer, total, length - total);
                if (read < 0) {
                    break;
                }
            }
            String content = new String(buffer, 0, total, NPStringFog.decode(""));
            String expected = NPStringFog.decode("")
                    + getPrefs(context).getLong(NPStringFog.decode(""), 0L) + NPStringFog.decode("");
            contains = content.contains(expected);
            if (!contains) {
                Logger2.warn(TAG,
                        NPStringFog.decode("") + expected
                                + NPStringFog.decode("") + total);
            }
        } catch (Throwable e) {
            try {
                Logger2.warn(TAG, NPStringFog.decode("") + e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return false;
        }
        // Reached only after a successful read; the error path has already closed the stream.
        try {
            stream.close();
        } catch (Throwable ignored) {
        }
        return contains;
    }

    /**
     * Records the file size (-1 if missing), whether a second file exists, and whether the thread
     * is interrupted. On error it returns whatever was filled so far.
     */
    private static JSONObject buildFileInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            File file = getStorageFile(context, NPStringFog.decode(""));
            info.put(NPStringFog.decode(""), file.exists() ? file.length() : -1L);
            info.put(NPStringFog.decode(""),
                    getStorageFile(context, NPStringFog.decode("")).exists() ? 1 : 0);
            info.put(NPStringFog.decode(""), Thread.currentThread().isInterrupted() ? 1 : 0);
            return info;
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")),
                    NPStringFog.decode(""));
            return info;
        }
    }

    /**
     * Double-checked locking on the volatile cachedBundle. Without a cache it builds from the
     * preferences when the marker exists, and from legacy data otherwise. An empty result is
     * returned but not cached, so the next call tries again.
     */
    private static Bundle loadBundle(Context context) {
        Bundle bundle = cachedBundle;
        if (bundle == null) {
            synchronized (lock) {
                bundle = cachedBundle;
                if (bundle == null) {
                    SharedPreferences prefs = getPrefs(context);
                    if (prefs.contains(NPStringFog.decode(""))) {
                        bundle = toBundle(prefs);
                    } else {
                        bundle = cn.jiguang.e.LegacyRegistration.a(context);
                    }
                    if (bundle == null) {
                        bundle = new Bundle();
                    } else {
                        cachedBundle = bundle;
                        // Version 0 marks a local load, so any received snapshot replaces it
                        // unless its sequence check applies.
                        cachedVersion = 0L;
                        cachedSequence = bundle.getLong(NPStringFog.decode(""), 0L);
                    }
                }
            }
        }
        maybeReport(context);
        return bundle;
    }

    private static boolean isSupportedProcess(Context context) {
        try {
            return ProcessChecker.isServiceProcess(context);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Refreshes ConfigManager at most once per refreshIntervalMs, and only when the AndroidUtils
     * check passes. Example: last 10000, now 14000 gives 4000 below 5000, so there is no refresh.
     */
    private static void maybeReport(Context context) {
        if (cn.jiguang.aw.AndroidUtils.b(context)) {
            long now = SystemClock.elapsedRealtime();
            long last = lastRefreshTime;
            if ((last == 0L) || (now - last >= refreshIntervalMs)) {
                lastRefreshTime = now;
                try {
                    ConfigManager.getInstance().refresh();
                } catch (Throwable e) {
                    ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")),
                            NPStringFog.decode(""));
                }
            }
        }
    }

    /**
     * Reads the ciphertext from the preferences in the service process or from the snapshot
     * elsewhere, and decrypts through the cache; "" when there is no context.
     */
    private static String readStoredString(Context context, String key) {
        Context appContext = getAppContext(context);
        if (appContext == null) {
            return "";
        }
        String ciphertext = isSupportedProcess(appContext)
                ? getPrefsEnsured(appContext).getString(key, "")
                : loadBundle(appContext).getString(key, "");
        return decryptCached(ciphertext);
    }

    /**
     * Example: "42" gives 42, while "", null or "abc" give the default.
     */
    private static long parseLongOr(String value, long defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return Long.parseLong(value);
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * Dispatches only when the process name is known and differs from the package name; errors are
     * logged rather than thrown.
     */
    private static void dispatchToMainProcess(Context context, Bundle bundle) {
        final String TAG = NPStringFog.decode("");
        try {
            String processName = cn.jiguang.aw.AndroidUtils.getProcessName(context);
            boolean supported = processName != null && !processName.equals(context.getPackageName());
            if (supported) {
                ConfigManager.getInstance().dispatchBundle(NPStringFog.decode(""), bundle);
                Logger2.debug(TAG, NPStringFog.decode(""));
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), TAG);
        }
    }

    /**
     * Passes every change to the wrapped editor and mirrors puts and removes into pending. A put
     * cancels an earlier remove of the same key and the other way round, so fillReport checks only
     * the final action. clear is passed through without updating pending.
     */
    public static final class TrackingEditor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor delegate;
        private final PendingEdit pending;

        public TrackingEditor(SharedPreferences.Editor delegate, PendingEdit pending) {
            this.delegate = delegate;
            this.pending = pending;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            delegate.putString(key, value);
            return trackPut(key, value);
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            delegate.putInt(key, value);
            return trackPut(key, value);
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            delegate.putLong(key, value);
            return trackPut(key, value);
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            delegate.putFloat(key, value);
            return trackPut(key, value);
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            delegate.putBoolean(key, value);
            return trackPut(key, value);
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            delegate.putStringSet(key, values);
            return trackPut(key, values);
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            delegate.remove(key);
            pending.values.remove(key);
            pending.removedKeys.add(key);
            return this;
        }

        @Override
        public SharedPreferences.Editor clear() {
            delegate.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return delegate.commit();
        }

        @Override
        public void apply() {
            delegate.apply();
        }

        private SharedPreferences.Editor trackPut(String key, Object value) {
            pending.removedKeys.remove(key);
            pending.values.put(key, value);
            return this;
        }
    }

    /**
     * Carries one write's tracked keys, a session id, a start time, the sequence assigned by
     * bumpSequence, and the outcome written by commitWithRetry. Subclasses override onCommit to
     * act after the commit.
     */
    public static class PendingEdit {
        public final String eventName;
        final Map<String, Object> values = new HashMap<>();
        final Set<String> removedKeys = new HashSet<>();
        public final String sessionId = generateSessionId();
        public final long startTime = System.currentTimeMillis();
        public long sequence;
        public boolean committed;
        public String resultCode;

        public PendingEdit(String eventName) {
            this.eventName = eventName;
        }

        /**
         * Falls back to a text built from the wall-clock and nanosecond times if UUID generation
         * throws.
         */
        private static String generateSessionId() {
            try {
                return UUID.randomUUID().toString();
            } catch (Throwable ignored) {
                return new StringBuilder().append(NPStringFog.decode(""))
                        .append(System.currentTimeMillis())
                        .append(NPStringFog.decode("")).append(System.nanoTime()).toString();
            }
        }

        /**
         * Does nothing by default; commitAndNotify calls it under lock after the commit.
         */
        public void onCommit(Context context) {
        }
    }
}
