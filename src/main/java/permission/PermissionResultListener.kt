/*
 * Receives permission-request results, records each permission as granted or denied in the shared
 * PermissionManager, and hands the outcome to the manager's strategy or callbacks. Only request
 * codes 3001 and 3002 are processed, but the denied and requested lists are emptied afterwards for
 * every code.
 */
package permission

import core.PermissionManager
import strategy.ModernPermissionStrategy

import android.content.pm.PackageManager

import app.bridge.DebugLog

import com.solretra.zfdcegdky.np.NPStringFog

import io.flutter.plugin.common.PluginRegistry

class PermissionResultListener(
    val permissionManager: PermissionManager
) : PluginRegistry.RequestPermissionsResultListener {

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        val requestedPermissions = permissionManager.requested
        val grantedPermissions = permissionManager.granted
        val deniedPermissions = permissionManager.denied
        val permissionStrategy = permissionManager.strategy

        // Example: permissions [A, B] with results [0, -1] put A in granted and B in denied, so a
        // non-modern strategy reaches onDenied. grantResults is read at the same index as
        // permissions, so it must be at least as long.
        if (requestCode == 3001 || requestCode == 3002) {
            val size = permissions.size
            for (index in 0 until size) {
                val buffer = StringBuilder()
                val prefix = NPStringFog.decode("")
                buffer.append(prefix)
                buffer.append(permissions[index])
                DebugLog.logInfo(buffer.toString())

                val result = grantResults[index]
                // Results other than PERMISSION_DENIED and PERMISSION_GRANTED are added to neither
                // list.
                if (result == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[index])
                } else if (result == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[index])
                }
            }

            DebugLog.logDebug(NPStringFog.decode(""))
            DebugLog.logDebug("${NPStringFog.decode("")}${permissions.contentDeepToString()}")
            DebugLog.logDebug("${NPStringFog.decode("")}${grantResults.contentToString()}")
            DebugLog.logDebug("${NPStringFog.decode("")}$deniedPermissions")
            DebugLog.logDebug("${NPStringFog.decode("")}$grantedPermissions")

            if (permissionStrategy is ModernPermissionStrategy) {
                // application and callbacks are asserted non-null, so the manager must have them
                // set before a result with these codes arrives, or a NullPointerException is
                // thrown.
                val application = permissionManager.application!!
                permissionStrategy.handleResult(
                    permissionManager,
                    application,
                    permissions,
                    grantResults,
                    requestedPermissions,
                    deniedPermissions,
                    grantedPermissions,
                    requestCode
                )
            } else if (deniedPermissions.isNotEmpty()) {
                val callbacks = permissionManager.callbacks!!
                callbacks.onDenied(deniedPermissions, grantedPermissions, requestedPermissions)
            } else {
                val callbacks = permissionManager.callbacks!!
                callbacks.onGranted(requestedPermissions)
            }
        }

        if (deniedPermissions.isNotEmpty()) {
            deniedPermissions.clear()
        }
        if (requestedPermissions.isNotEmpty()) {
            requestedPermissions.clear()
        }
        // Returning false tells the Flutter registry the result was not consumed, so other
        // registered permission listeners still receive it.
        return false
    }
}
