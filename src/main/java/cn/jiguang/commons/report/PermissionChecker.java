package cn.jiguang.commons.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

final class PermissionChecker {
    static boolean isPermissionGranted(String permission) {
        try {
            Context context = AppContext.getContext();
            return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    // A location permission, fine or coarse, is granted.
    static boolean hasPhonePermissions() {
        return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // Shared storage can be read the pre-Android-10 way: the app keeps legacy storage and may read it.
    static boolean hasLegacyStorageAccess() {
        if (Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy()) {
            return false;
        }
        return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
