/*
 * Resolves an app key for the host app in two independent ways and caches each result in its own
 * static field. loadAppKey first asks the core through HostRegistry.queryString. When that yields
 * null, it reads a manifest meta-data entry, strips pattern matches via
 * Continuation2.stripMatches, and logs the outcome either way. getAppKey first reads a constant
 * field through HostRegistry.readStringField, then falls back to a meta-data entry lowercased with
 * the default locale. getMetaDataString is the shared Bundle lookup both paths use.
 */
package cn.jiguang.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.logging.Logger2;

import java.util.Locale;

public class ByteCodec {
    /**
     * Cache for getAppKey; it is tested with isEmpty, so an empty result is looked up again on the
     * next call.
     */
    private static String appKey = "";
    /**
     * Cache for loadAppKey; null means not yet resolved, so a lookup that ends in null is retried
     * on a later call.
     */
    private static String cachedAppKey = null;

    public static String loadAppKey(Context context) {
        String metaDataPrefix = NPStringFog.decode("");
        String queriedPrefix = NPStringFog.decode("");
        // Without a context nothing is looked up, and the cached value, possibly null, is
        // returned.
        if (cachedAppKey == null && context != null) {
            try {
                // The core's answer goes straight into the cache, so a non-null answer ends all
                // later lookups.
                String queried = cachedAppKey = HostRegistry.queryString(context);
                String tag = NPStringFog.decode("");
                StringBuilder sb;
                if (queried != null) {
                    sb = new StringBuilder(queriedPrefix);
                    sb.append(cachedAppKey);
                } else {
                    // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                    // filled in.
                    ApplicationInfo appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                    if (appMetaData != null) {
                        Bundle metaData = appMetaData.metaData;
                        // The assignment also writes the cache; a missing entry leaves it null, so
                        // a later call tries again.
                        if (metaData != null && !TextUtils.isEmpty(cachedAppKey = getMetaDataString(metaData, NPStringFog.decode("")))) {
                            cachedAppKey = Continuation2.stripMatches(cachedAppKey);
                        }
                    }
                    sb = new StringBuilder(metaDataPrefix);
                    sb.append(cachedAppKey);
                }
                Logger2.ii(tag, sb.toString());
            } catch (Throwable ignored) {
            }
        }
        return cachedAppKey;
    }

    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            appKey = HostRegistry.readStringField();
        }
        // Checked again because readStringField returns an empty string on any failure.
        if (TextUtils.isEmpty(appKey)) {
            try {
                if (context != null) {
                    ApplicationInfo appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                    if (!(appMetaData == null || appMetaData.metaData == null)) {
                        appKey = getMetaDataString(appMetaData.metaData, NPStringFog.decode(""));
                        if (!TextUtils.isEmpty(appKey)) {
                            appKey = appKey.toLowerCase(Locale.getDefault());
                        }
                    }
                    // With a context the method returns here even when the meta-data entry is
                    // absent, so the log below runs only when context is null.
                    return appKey;
                }
                Logger2.dd(NPStringFog.decode(""), NPStringFog.decode(""));
            } catch (Throwable unused) {
            }
        }
        return appKey;
    }

    public static String getMetaDataString(Bundle resolveConfig, String nfKey) {
        Object nf;
        // Returns null for a null bundle or an absent key; any other value is converted with
        // toString, e.g. an Integer 5 becomes "5".
        if (resolveConfig == null || (nf = resolveConfig.get(nfKey)) == null) {
            return null;
        }
        return nf.toString();
    }
}
