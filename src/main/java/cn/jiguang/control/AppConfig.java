/*
 * Resolves and caches app-level settings for the SDK (app key, distribution channel, version name
 * and code) and validates the key and the manifest permissions. The app key is looked up in order:
 * JConstants.APP_KEY while appKeyState is still null, then initAppKey (CoreHelpers.d, then a
 * manifest metadata entry), then a value loaded from EncryptedPrefs. Results are held in static
 * fields and reused on later calls. setAppKey overwrites and persists the cached key. checkAppKey
 * and checkPermissions return 0 on success or a nonzero code from the first failing check.
 */
package cn.jiguang.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.PackageUtils;
import cn.jiguang.crypto.PermissionUtils;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.EncryptedPrefs;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.internal.JConstants;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Application configuration utilities for JCore
 */
public class AppConfig {

    /**
     * Cached key. While it is null, initAppKey attempts a lookup; once any non-null value is
     * stored, no further lookup happens until setAppKey replaces it.
     */
    private static String appKey;
    /**
     * Set only when reading JConstants.APP_KEY throws. Once it is non-null, getAppKey no longer
     * consults that constant.
     */
    private static Boolean appKeyState;
    /**
     * Stays null if package info could not be read, so getVersionInfo retries on the next call.
     */
    private static Pair<String, Long> versionInfo;

    /**
     * On API 28 and up the long version code is used; below that the int field is widened, so a
     * versionCode of 42 returns 42L.
     */
    public static long getVersionCode(PackageInfo packageInfo) {
        // Android 9 (API 28) 对外推荐使用 PackageInfo.getLongVersionCode()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        }
        return getVersionCodeLegacy(packageInfo);
    }

    /**
     * Keeps the deprecated field read in one place so the suppression covers only this access.
     */
    @SuppressWarnings("deprecation")
    private static long getVersionCodeLegacy(PackageInfo packageInfo) {
        return packageInfo.versionCode;
    }

    /**
     * Filled once by the static block below. checkPermissions fails on requiredComponents and only
     * warns for the other three lists.
     */
    private static final ArrayList<String> optionalPermissions = new ArrayList<>();
    private static final ArrayList<String> requiredComponents = new ArrayList<>();
    private static final ArrayList<String> recommendedPermissions = new ArrayList<>();
    private static final ArrayList<String> importantPermissions = new ArrayList<>();

    /**
     * Limits the EncryptedPrefs success log to the first time a key is found; volatile makes the
     * write visible to other threads.
     */
    private static volatile boolean fallbackKeyLogged = false;
    /**
     * An empty or null value means the channel has not been resolved yet, so getChannel reads the
     * metadata again.
     */
    private static String cachedChannel = "";

    static {
        requiredComponents.add(NPStringFog.decode(""));
        requiredComponents.add(NPStringFog.decode(""));

        importantPermissions.add(NPStringFog.decode(""));
        importantPermissions.add(NPStringFog.decode(""));
        importantPermissions.add(NPStringFog.decode(""));

        recommendedPermissions.add(NPStringFog.decode(""));
        recommendedPermissions.add(NPStringFog.decode(""));
        recommendedPermissions.add(NPStringFog.decode(""));
        recommendedPermissions.add(NPStringFog.decode(""));

        optionalPermissions.add(NPStringFog.decode(""));
        optionalPermissions.add(NPStringFog.decode(""));
        optionalPermissions.add(NPStringFog.decode(""));
        optionalPermissions.add(NPStringFog.decode(""));
    }

    /**
     * Returns the stored value, or "" if it is empty or loading throws. A throw is reported
     * through ErrorLogger rather than propagated.
     */
    private static String getFallbackAppKey(Context context) {
        String tag = NPStringFog.decode("");
        try {
            String resultKey = EncryptedPrefs.loadValue(context);
            if (!TextUtils.isEmpty(resultKey)) {
                if(!fallbackKeyLogged){
                    fallbackKeyLogged = true;
                    Logger2.info(tag, NPStringFog.decode(""));
                }
                return resultKey;
            }
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return "";
    }

    public static String getAppKey(Context context) {
        try {
            // The constant is skipped once appKeyState has been set, even if it is non-empty.
            if (appKeyState == null) {
                if(!TextUtils.isEmpty(JConstants.APP_KEY)){
                    return JConstants.APP_KEY;
                }
            }
        } catch (Throwable t) {
            appKeyState = false;
        }

        String key = initAppKey(context);
        if (!TextUtils.isEmpty(key)) {
            return key;
        }

        // Reached only when initAppKey yields null or "".
        return getFallbackAppKey(context);
    }

    /**
     * Resolves the channel from manifest metadata, lowercased with the default locale. Exceptions
     * are swallowed and leave the cache unchanged.
     */
    public static String getChannel(Context context) {
        String prefix = NPStringFog.decode("");
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        String tag = NPStringFog.decode("");

        if (TextUtils.isEmpty(cachedChannel)) {
            String channel = "";
            String meta;
            try {
                if (context != null) {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        meta = getMetaDataString(ai.metaData, NPStringFog.decode(""));
                        // A missing metadata entry keeps channel null; that null is then cached,
                        // and isEmpty treats it as unresolved on the next call.
                        channel = !TextUtils.isEmpty(meta) ? meta.toLowerCase(Locale.getDefault()) : meta;
                    }
                    // The expected value is empty, so the metadata value is always taken
                    if (!TextUtils.isEmpty("") && !TextUtils.isEmpty(channel)) {
                        meta = "".toLowerCase(Locale.getDefault());
                        if(meta.contains(channel)){
                            cachedChannel = channel;
                        }else {
                            Logger2.debug(tag, prefix + channel + NPStringFog.decode("") + meta);
                            Logger2.error(tag, NPStringFog.decode(""));
                        }
                    }else {
                        cachedChannel = channel;
                    }
                }else {
                    Logger2.verbose(tag, NPStringFog.decode(""));
                }
            } catch (Throwable ignored) {
            }
        }

        return cachedChannel;
    }

    /**
     * Any value type is turned into text through toString, so an integer entry 123 gives "123". A
     * null bundle or a missing key gives null.
     */
    public static String getMetaDataString(Bundle metaData, String key) {
        if (metaData == null) {
            return null;
        }
        Object value = metaData.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Assigning the field first makes initAppKey return immediately without a lookup. The key is
     * then persisted as the setting's default value and passed to HostBridge.a.
     */
    public static void setAppKey(Context context, String appKey) {
        AppConfig.appKey = appKey;
        PreferenceStore.putValues(context, new Setting[]{Setting.appKeySetting().setDefaultValue(appKey)});
        initAppKey(context);
        cn.jiguang.f.HostBridge.a(appKey);
    }

    /**
     * Runs a lookup only when nothing is cached and context is non-null. CoreHelpers.d is tried
     * first; if it gives nothing, the metadata entry is used after CommonUtils.normalize.
     */
    public static String initAppKey(Context context) {
        if (AppConfig.appKey == null && context != null) {
            try {
                AppConfig.appKey = cn.jiguang.d.CoreHelpers.d(context);
                if (TextUtils.isEmpty(appKey)) {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // The assignment inside the condition stores null when the entry is absent, so
                    // a later call tries again.
                    if (ai != null && ai.metaData != null && !TextUtils.isEmpty(appKey = getMetaDataString(ai.metaData, NPStringFog.decode("")))) {
                        appKey = CommonUtils.normalize(appKey);
                    }
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + AppConfig.appKey);
                }else {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + appKey);
                }
            } catch (Throwable ignored) {
            }
        }
        return appKey;
    }

    /**
     * Builds the (name, code) pair once. A null versionName throws inside the try and leaves
     * versionInfo null.
     */
    public static Pair<String, Long> getVersionInfo(Context context) {
        if (AppConfig.versionInfo == null) {
            String message = NPStringFog.decode("");
            String tag = NPStringFog.decode("");
            try {
                PackageInfo pInfo = PackageUtils.getPackageInfo(context, 0);
                if (pInfo != null) {
                    String lable = pInfo.versionName;
                    byte[] bytes = lable.getBytes(NPStringFog.decode(""));
                    // Caps the name at 30 encoded bytes; a 40-byte name keeps only its first 30
                    // bytes.
                    if (bytes.length > 30) {
                        lable = new String(bytes, 0, 30);
                    }
                    long code = getVersionCode(pInfo);
                    versionInfo = new Pair<>(lable, code);
                } else {
                    Logger2.debug(tag, message);
                }
            } catch (Throwable e) {
                Logger2.debug(tag, message);
            }
        }
        return versionInfo;
    }


    /**
     * Returns 10001 for an empty key and 1008 for any length other than 24, so a 23-character key
     * gives 1008. Both failures are also passed to AndroidUtils.a with -1.
     */
    public static int checkAppKey(Context context) {
        String appKey = getAppKey(context);
        if (TextUtils.isEmpty(appKey)) {
            Logger2.errorFatal(NPStringFog.decode(""), NPStringFog.decode(""));
            cn.jiguang.aw.AndroidUtils.a(context, NPStringFog.decode(""), -1);
            return 10001;
        }
        if (appKey.length() != 24) {
            Logger2.errorFatal(NPStringFog.decode(""), NPStringFog.decode("") + appKey + NPStringFog.decode(""));
            cn.jiguang.aw.AndroidUtils.a(context, NPStringFog.decode("") + appKey + NPStringFog.decode(""), -1);
            return 1008;
        }
        return 0;
    }

    public static int checkPermissions(Context context) {
        // Ensures the key cache is filled before any check runs.
        initAppKey(context);
        String tag = NPStringFog.decode("");

        // The package-specific permission, the package name plus InitManager.appSuffix, is checked
        // only when either switch is enabled; if it is missing the result is 1001.
        if (SwitchChecker.getInstance().isPrimaryEnabled() || SwitchChecker.getInstance().isSecondaryEnabled()) {
            String permissionName = context.getPackageName() + InitManager.appSuffix;
            if (!PermissionUtils.isPermissionDeclared(context, permissionName)) {
                Logger2.errorRequired(tag,  NPStringFog.decode("") + permissionName);
                return 1001;
            }
        }

        // The first missing component stops the check with 1002, and the later lists are not
        // examined.
        for (String component : requiredComponents) {
            if (!PermissionUtils.hasPermission(context, component)) {
                Logger2.errorRequired(tag,  NPStringFog.decode("") + component);
                return 1002;
            }
        }

        // The three lists below only log warnings, so the result is still 0 even when all of them
        // are missing.
        for (String permission : recommendedPermissions) {
            if (!PermissionUtils.isPermissionDeclared(context, permission)) {
                Logger2.warn(tag,  NPStringFog.decode("") + permission);
            }
        }

        for (String permission : importantPermissions) {
            if (!PermissionUtils.isPermissionDeclared(context, permission)) {
                Logger2.warn(tag,  NPStringFog.decode("") + permission + NPStringFog.decode(""));
            }
        }

        for (String permission : optionalPermissions) {
            if (!PermissionUtils.isPermissionDeclared(context, permission)) {
                Logger2.warn(tag,  NPStringFog.decode("") + permission + NPStringFog.decode(""));
            }
        }

        return 0;
    }
}
