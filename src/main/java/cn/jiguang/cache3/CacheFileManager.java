package cn.jiguang.cache3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jiguang.r.VersionInfo;
import cn.jiguang.util.HostRegistry;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.Map;

// The dynamic packages as installed: each code's package info (kept as the server gave it, by sendMessage) and its
// file; and the values the host's modules give for a code.
public final class CacheFileManager {

    private CacheFileManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);
    }

    // A value of the host module registered under the code (null when there is none).
    public static String getBundleString(int code, int field) {
        Map<Integer, Bundle> modules = HostRegistry.getActionMap();
        Bundle module = modules == null ? null : modules.get(code);
        return module == null ? null : module.getString(NPStringFog.decode("") + field);
    }

    // Keeps the package info of the code (empty: none is installed).
    public static void sendMessage(Context context, int code, String rawJson, boolean installed) {
        prefs(context).edit().putString(NPStringFog.decode("") + code, rawJson == null ? "" : rawJson).apply();
    }

    public static VersionInfo getCacheInfo(Context context, int code) {
        return VersionInfo.parse(prefs(context).getString(NPStringFog.decode("") + code, ""));
    }

    // The installed package's file, or null.
    public static File getCacheFile(Context context, int code) {
        VersionInfo info = getCacheInfo(context, code);
        return info == null ? null : getCachedFile(context, info, true);
    }

    // The file of the package that the info names, if it is there (or, when mustExist is false, where it goes).
    public static File getCachedFile(Context context, VersionInfo info, boolean mustExist) {
        File file = EncryptedFileCache.getFileForKey(context, info.time, info.code, info.versionNumber);
        return !mustExist || file.exists() ? file : null;
    }
}
