/*
 * Keeps one string value encrypted in a private SharedPreferences file and hands it back
 * decrypted. loadValue reads the stored ciphertext. When that is empty, readFallback checks two
 * older config settings, and if the process check in isEnabled passes, the value found is written
 * to the new store and PreferenceStore.migrateSetting is then run on the two old settings.
 * saveValue encrypts with HostRegistry2 and the shared InitManager.decodedText key and commits
 * synchronously. It only writes after checkPermission confirms a usable context and the process
 * check; a refused write is logged with a stack trace and reported to CrashReporter.
 */
package cn.jiguang.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.di.MessageFormatter;
import app.media.StringUtils;
import cn.jiguang.v.ProcessChecker;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.event.CrashReporter;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class EncryptedPrefs {

    /**
     * Returns an empty string rather than null when no context can be resolved or when the stored
     * ciphertext fails to decrypt.
     */
    public static String loadValue(Context context) {
        Context appContext = appContext(context);
        if (appContext == null) {
            return "";
        }
        String value = prefs(appContext).getString(NPStringFog.decode(""), "");
        if (TextUtils.isEmpty(value)) {
            // Nothing stored here yet: read the older settings and migrate them when allowed
            value = readFallback(appContext);
            // Only a process passing isEnabled migrates, so other processes just return the
            // fallback value and leave both stores untouched.
            if (!TextUtils.isEmpty(value) && isEnabled(appContext)) {
                saveAndUpload(appContext, value);
            }
            return value;
        }
        // Uses the same key as saveValue; a null result is mapped to an empty string.
        String decrypt = HostRegistry2.decryptToString(value, InitManager.decodedText);
        if (decrypt == null) {
            return "";
        }
        return decrypt;
    }

    /**
     * Tries the encrypted old setting first, then the plain one. An encrypted value that decrypts
     * to empty falls through to the plain one, and any exception is logged and yields an empty
     * string.
     */
    private static String readFallback(Context context) {
        try {
            String currentOld = PreferenceStore.getConfig(context, Setting.encryptedSetting());
            if (!TextUtils.isEmpty(currentOld)) {
                String decrypt = HostRegistry2.decryptToString(currentOld, InitManager.decodedText);
                if (!TextUtils.isEmpty(decrypt)) {
                    return decrypt;
                }
            }
            String oldOld = PreferenceStore.getConfig(context, Setting.plainSetting());
            return oldOld == null ? "" : oldOld;
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
            return "";
        }
    }

    private static void saveAndUpload(Context context, String value) {
        boolean saved = saveValue(context, value);
        Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(saved).toString());
        // The old settings are migrated only after a successful commit, so they stay in place if
        // the new write was refused or failed.
        if (saved) {
            uploadIds(context);
        }
    }

    private static void uploadIds(Context context) {
        try {
            PreferenceStore.migrateSetting(context, Setting.encryptedSetting().setDefaultValue(null), Setting.plainSetting().setDefaultValue(null));
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * A null or empty value is stored as an empty string without encryption, which loadValue then
     * treats as missing and answers from the fallback again.
     */
    public static boolean saveValue(Context context, String value) {
        Context context2 = appContext(context);
        if (!checkPermission(context2, NPStringFog.decode(""))) {
            return false;
        }
        String encryptedValue = "";
        if (!TextUtils.isEmpty(value)) {
            encryptedValue = HostRegistry2.encryptToBase64(value, InitManager.decodedText);
        }
        return prefs(context2).edit().putString(NPStringFog.decode(""), encryptedValue).commit();
    }

    private static boolean checkPermission(Context context, String operation) {
        if (context == null) {
            return false;
        }
        if (isEnabled(context)) {
            return true;
        }
        // The Throwable is never thrown; it only captures the current stack for the log message
        // and the crash report.
        Throwable tr = new Throwable();
        String message = StringUtils.builderOf(MessageFormatter.format(NPStringFog.decode(""), operation, NPStringFog.decode("")), NPStringFog.decode("")).append(Log.getStackTraceString(tr)).toString();
        Logger2.error(NPStringFog.decode(""), message);
        CrashReporter.reportError(context, new StringBuilder(NPStringFog.decode("")).append(operation).toString(), tr);
        return false;
    }

    private static boolean isEnabled(Context context) {
        try {
            return ProcessChecker.isServiceProcess(context);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * A null context is replaced by ContextProvider's context, which may itself be null;
     * checkPermission and loadValue test for that.
     */
    private static Context appContext(Context context) {
        if (context == null) {
            return ContextProvider.getContext();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NPStringFog.decode(""), 0);
    }
}
