package cn.jiguang.crypto;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

/**
 * Utility helpers for Android runtime permissions.
 */
@SuppressWarnings("unused")
public class PermissionUtils {
    /**
     * Filter the requested permissions list and return missing ones.
     *
     * @param context activity context
     * @param permissions list of permissions to inspect
     * @return missing permissions list
     */
    public static List<String> filterDeniedPermissions(Context context, List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        
        ArrayList<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Check whether the app currently holds a permission.
     *
     * @param context activity context used for self permission queries
     * @param permission permission name
     * @return {@code true} when permission is granted
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                String op = AppOpsManager.permissionToOp(permission);
                if (op == null) {
                    return true;
                }
                AppOpsManager opsManager = (AppOpsManager)context.getSystemService(NPStringFog.decode(""));
                int result = opsManager.noteProxyOpNoThrow(op, context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return false;
        }
    }

    /**
     * Check whether the package declares the permission in its AndroidManifest.
     *
     * @param context activity context
     * @param permission permission name
     * @return {@code true} when declared permission exists in {@code PackageInfo#requestedPermissions}
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }

        try {
            PackageInfo packageInfo = PackageUtils.getPackageInfo(context, PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                for (String requestedPermission : packageInfo.requestedPermissions) {
                    if (permission.equals(requestedPermission)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            String msg = NPStringFog.decode("") + e.getMessage();
            Logger2.error(NPStringFog.decode(""), msg);
        }
        return false;
    }
}
