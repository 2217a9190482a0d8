/*
 * Static helpers that answer questions about the running process and about other packages through
 * PackageManager, reached via AppContext. isMainProcess compares the package name with the process
 * name. getCurrentProcessName supplies that name from Application.getProcessName on API 28 and
 * above, or else from readProcessNameFromProc. Both results are cached in static fields for the
 * life of the process. The package checks each resolve an Intent against a given package and turn
 * every Throwable into false, so callers get a boolean and no exception.
 */
package cn.jiguang.commons.report;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;

public final class AppUtils {
    /**
     * Cached process name; only a non-empty value is treated as cached, so an empty or null result
     * is looked up again on the next call.
     */
    private static String processName;
    /**
     * Null until the first isMainProcess call; after that the answer stays fixed for the process,
     * even if a different Context is passed later.
     */
    private static Boolean mainProcessCache;

    /**
     * Parses an intent URI into a fresh copy with one added category and with component and
     * selector cleared. Resolution then depends only on action, data and categories, plus any
     * package the caller sets. Returns null for null or empty input.
     */
    private static Intent parseIntent(String intentStr, int flags) throws URISyntaxException {
        if (TextUtils.isEmpty(intentStr)) {
            return null;
        }
        Intent parsed = Intent.parseUri(intentStr, flags);
        Intent intent = new Intent(parsed);
        intent.addCategory(NPStringFog.decode(""));
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Reads in 256-byte chunks and casts each byte straight to char, so only single-byte
     * characters come out as written; an IOException yields an empty string.
     */
    private static String readProcessNameFromProc() {
        StringBuilder processName = new StringBuilder();
        int len;
        byte[] buffer = new byte[256];
        try (FileInputStream stream = new FileInputStream(NPStringFog.decode(""))) {
            while ((len = stream.read(buffer)) > 0) {
                for (int i = 0; i < len; i++) {
                    if (buffer[i] == 0) {
                        break;
                    }
                    processName.append((char) buffer[i]);
                }
            }
            return processName.toString();
        } catch (IOException ignore) {
            return "";
        }
    }

    /**
     * Lookup order is the cached field, then Application.getProcessName on Android P and above,
     * then the file read. Any Throwable is swallowed and the field, possibly still null, is
     * returned.
     */
    private static String getCurrentProcessName() {
        if (!TextUtils.isEmpty(processName)) return processName;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) return processName;
            }
            processName = readProcessNameFromProc();
        } catch (Throwable ignored) {
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (mainProcessCache == null) {
            // A null or empty process name makes equals return false, and that false is cached.
            // Example: package com.example running in process com.example:push gives false.
            mainProcessCache = context.getPackageName().equals(getCurrentProcessName());
        }
        return mainProcessCache;
    }

    public static boolean isComponentAvailable(String str) {
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            // Input is a package name, a separator and an intent URI; only the first two parts are
            // used, and a string without the separator gives length 1 and false.
            String[] split = str.split(NPStringFog.decode(""));
            if (split.length > 1) {
                // Flag value 4 is Intent.URI_ALLOW_UNSAFE. An empty URI part makes parseIntent
                // return null, so the next call throws and the catch returns false.
                Intent intent = parseIntent(split[1], 4);
                intent.setPackage(split[0]);
                ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
                if (resolveActivity != null) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 判断应用是否有可解析的启动入口
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                Context context = AppContext.getContext();
                PackageManager packageManager = context.getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so the launch intent must resolve to
                // an activity that accepts the default category.
                if (launchIntent == null || packageManager.resolveActivity(launchIntent, 65536) == null) {
                    return false;
                }

                return true;
            }

            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 有权限时直接返回 true，否则查找该包可启动的 Activity。
     *
     * @param packageName packageName
     * @return result
     */
    public static boolean isPackageAvailable(String packageName) {
        String launcherCategory = NPStringFog.decode("");
        boolean result = false;
        PackageManager packageManager = AppContext.getContext().getPackageManager();

        // Starts as denied so that a throwing checkPermission falls through to the activity lookup
        // instead of returning.
        int checkPermissionResult = PackageManager.PERMISSION_DENIED;
        try {
            checkPermissionResult = packageManager.checkPermission(NPStringFog.decode(""), packageName);
        } catch (Throwable ignored) {
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        if(checkPermissionResult == 0){
            return true;
        }

        try {
            Intent intent = new Intent(NPStringFog.decode(""));
            intent.addCategory(launcherCategory);
            intent.setPackage(packageName);
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            // When the first category resolves nothing, the same action is retried on the same
            // package with a second category.
            if (resolveInfo == null) {
                intent.removeCategory(launcherCategory);
                intent.addCategory(NPStringFog.decode(""));
                intent.setPackage(packageName);
                resolveInfo = packageManager.resolveActivity(intent, 0);
            }

            // The built intent is only tested for null, so the result is true exactly when one of
            // the two lookups found an activity.
            Intent intent1 = resolveInfo == null ? null : new Intent(intent)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            if (intent1 != null) {
                result = true;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }
}
