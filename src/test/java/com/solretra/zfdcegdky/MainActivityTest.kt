package com.solretra.zfdcegdky

import android.content.Intent
import app.infra.ComponentRegistry
import app.vision.detect.DetectorFactory
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // The launch intent as the push service fills it: the jump key (hidden, so empty) beside the message's data
    private fun tapIntent(id: String) = Intent().putExtra("", "").putExtra("id", id)

    @Test
    fun tapIsHandedToDartAndClearedOnItsSuccessReply() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, tapIntent("1")).setup()
        val activity = controller.get()
        // No Dart side answers yet: the tap stays pending
        val first = activity.pendingNotificationTap
        assertEquals("1", first?.get("id"))

        val received = mutableListOf<Any?>()
        activity.flutterEngine.dartExecutor.setDartHandler("") { call, result ->
            received.add(call.arguments)
            result.success(null)
        }
        controller.newIntent(tapIntent("2"))

        assertEquals(1, received.size)
        assertEquals("2", (received[0] as Map<*, *>)["id"])
        assertNull(activity.pendingNotificationTap)
        // The payload's jump entry holds the (hidden) traced value, so the reply was traced
        assertTrue(ShadowLog.getLogs().any { it.msg == received[0].toString() })
    }

    @Test
    fun errorReplyKeepsTheTapPending() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertNull(activity.pendingNotificationTap)
        assertNotNull(ComponentRegistry.getInstance().get(DetectorFactory::class.java))
        activity.flutterEngine.dartExecutor.setDartHandler("") { _, result: MethodChannel.Result ->
            result.error("failed", null, null)
        }
        controller.newIntent(tapIntent("3"))

        assertEquals("3", activity.pendingNotificationTap?.get("id"))
    }
}
