package channel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.Settings

import com.solretra.zfdcegdky.np.NPStringFog

import core.PermissionManager

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * 权限插件的 MethodChannel 入口：申请、检查运行时权限（经 [PermissionManager]），
 * 以及三种不走运行时授权的特殊权限（悬浮窗、所有文件访问、安装应用），它们打开系统设置页，
 * 返回时由对应的 resultListener 按平台状态回答。
 */
class ChannelHandler(
    private val context: Context,
    messenger: BinaryMessenger,
    private val permissionManager: PermissionManager
) : MethodChannel.MethodCallHandler {

    companion object DEFAULT {
        const val OVERLAY_REQUEST_CODE = 3003
        const val ALL_FILES_REQUEST_CODE = 3004
        const val INSTALL_REQUEST_CODE = 3005
    }

    private var activity: Activity? = null

    val resultListener1 = SettingsResultListener(OVERLAY_REQUEST_CODE, Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
        Settings.canDrawOverlays(context)
    }
    val resultListener2 = SettingsResultListener(ALL_FILES_REQUEST_CODE, Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION) {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
    }
    val resultListener3 = SettingsResultListener(INSTALL_REQUEST_CODE, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES) {
        context.packageManager.canRequestPackageInstalls()
    }

    fun attach(activity: Activity?) {
        this.activity = activity
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            NPStringFog.decode("") -> {
                val permissions = call.argument<List<String>>(NPStringFog.decode(""))!!
                val host = activity
                if (host == null) {
                    result.error(NPStringFog.decode(""), NPStringFog.decode(""), null)
                    return
                }
                // 回答：每个申请的权限 -> 是否已授予
                permissionManager.request(host, permissions, object : PermissionManager.Callbacks {
                    override fun onGranted(requested: List<String>) {
                        result.success(requested.associateWith { true })
                    }

                    override fun onDenied(denied: List<String>, granted: List<String>, requested: List<String>) {
                        result.success(requested.associateWith { it !in denied })
                    }
                })
            }

            NPStringFog.decode("") -> {
                val permission = call.argument<String>(NPStringFog.decode(""))!!
                result.success(permissionManager.isGranted(context, permission))
            }

            NPStringFog.decode("") -> {
                when (call.argument<String>(NPStringFog.decode(""))) {
                    Manifest.permission.SYSTEM_ALERT_WINDOW -> resultListener1.open(result)
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE -> resultListener2.open(result)
                    Manifest.permission.REQUEST_INSTALL_PACKAGES -> resultListener3.open(result)
                    else -> result.notImplemented()
                }
            }

            else -> result.notImplemented()
        }
    }

    inner class SettingsResultListener(
        private val requestCode: Int,
        private val action: String,
        private val isGranted: () -> Boolean
    ) : PluginRegistry.ActivityResultListener {
        private var pendingResult: MethodChannel.Result? = null

        fun open(result: MethodChannel.Result) {
            val host = activity
            if (host == null) {
                result.error(NPStringFog.decode(""), NPStringFog.decode(""), null)
                return
            }
            if (isGranted()) {
                result.success(true)
                return
            }
            pendingResult = result
            host.startActivityForResult(Intent(action), requestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (requestCode != this.requestCode) return false
            pendingResult?.success(isGranted())
            pendingResult = null
            return true
        }
    }
}
