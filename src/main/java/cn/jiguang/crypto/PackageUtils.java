package cn.jiguang.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;


@SuppressWarnings("all")
public class PackageUtils {
    private static HashMap<String, HashMap<Integer, PackageInfo>> packageInfoCache = new HashMap();
    private static String packageName = "";
    private static final HashMap<Integer, PackageInfo> emptyCache = new HashMap<Integer, PackageInfo>();
    private static int cacheSize = 0;

    static {
        packageInfoCache.put(NPStringFog.decode(""), null);
    }

    /**
     * get packageInfo of caller app
     * @param context context
     * @param flags lookup flags
     * @return packageInfo of caller app
     */
    public static PackageInfo getPackageInfo(Context context, int flags) {
        return getPackageInfoByName(context, getPackageName(context), flags);
    }

    public static PackageInfo getPackageInfoByName(Context context, String name, int flags) {
        return cn.jiguang.f.HostBridge.a(name, flags);
    }

    /**
     * Get and cache the caller app package name.
     * @param context context
     * @return caller package name
     */
    @SuppressWarnings("all")
    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        packageName = context.getPackageName();
        return packageName;
    }
}
