package cn.jiguang.commons.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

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
}
