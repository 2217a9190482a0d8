package core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

/**
 * 运行时权限的状态与请求：一次请求的 requested / granted / denied 列表和回调，
 * 结果由 PermissionResultListener（请求码 3001/3002）分拣后交回 [callbacks]。
 */
class PermissionManager {
    val requested = ArrayList<String>()
    val granted = ArrayList<String>()
    val denied = ArrayList<String>()
    var strategy: Any? = null
    var application: Application? = null
    var callbacks: Callbacks? = null

    interface Callbacks {
        fun onGranted(requested: List<String>)

        fun onDenied(denied: List<String>, granted: List<String>, requested: List<String>)
    }

    fun isGranted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** 只向系统申请尚未授予的权限；全部已授予时直接回调。 */
    fun request(activity: Activity, permissions: List<String>, callbacks: Callbacks) {
        requested.clear()
        granted.clear()
        denied.clear()
        requested.addAll(permissions)
        this.application = activity.application
        this.callbacks = callbacks

        val missing = permissions.filter { !isGranted(activity, it) }
        if (missing.isEmpty()) {
            callbacks.onGranted(requested)
            requested.clear()
            return
        }
        activity.requestPermissions(missing.toTypedArray(), 3001)
    }
}
