package strategy

import android.app.Application
import android.content.pm.PackageManager

import core.PermissionManager

/**
 * 以平台当前的授权状态补全一次请求的结果：请求被打断时系统返回空结果，
 * 未出现在结果里的已申请权限按应用当前状态归入 granted / denied，再回调。
 */
class ModernPermissionStrategy {

    fun handleResult(
        manager: PermissionManager,
        application: Application,
        permissions: Array<String>,
        grantResults: IntArray,
        requested: MutableList<String>,
        denied: MutableList<String>,
        granted: MutableList<String>,
        requestCode: Int
    ) {
        for (permission in requested) {
            if (permission in denied || permission in granted) continue
            if (application.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission)
            } else {
                denied.add(permission)
            }
        }
        val callbacks = manager.callbacks!!
        if (denied.isNotEmpty()) {
            callbacks.onDenied(denied, granted, requested)
        } else {
            callbacks.onGranted(requested)
        }
    }
}
