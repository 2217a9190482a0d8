package permission

import android.Manifest
import android.content.pm.PackageManager
import channel.ChannelHandler
import com.solretra.zfdcegdky.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionPluginTest {
    private val replies = mutableListOf<Any?>()
    private val recording = object : MethodChannel.Result {
        override fun success(result: Any?) {
            replies.add(result)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            replies.add(errorCode)
        }

        override fun notImplemented() {
            replies.add("notImplemented")
        }
    }

    // The permission channel's handler as MainActivity's engine holds it (channel names are hidden: found by class)
    private fun requestThroughPlugin(activity: MainActivity, vararg permissions: String) {
        val handler = activity.flutterEngine.dartExecutor.handlersOf(ChannelHandler::class.java.name)
            .single() as MethodChannel.MethodCallHandler
        // Method and key names are hidden (empty): this reaches the first branch, the request
        handler.onMethodCall(MethodCall("", mapOf("" to permissions.toList())), recording)
    }

    @Test
    fun grantedRequestIsAnsweredThroughTheActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        requestThroughPlugin(activity, Manifest.permission.CAMERA)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(3001, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        assertEquals(0, replies.size)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(
            3001, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED)
        )

        assertEquals(listOf(mapOf(Manifest.permission.CAMERA to true)), replies)
    }

    @Test
    fun deniedPermissionIsHandedBackBesideTheGrantedOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(activity.application).denyPermissions(Manifest.permission.RECORD_AUDIO)

        requestThroughPlugin(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Only the permission not yet granted goes to the system
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions)

        activity.onRequestPermissionsResult(
            3001, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED)
        )

        assertEquals(
            listOf(mapOf(Manifest.permission.CAMERA to true, Manifest.permission.RECORD_AUDIO to false)),
            replies
        )
    }
}
