package app.sharing

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import app.camera.factory.ShareManager
import com.solretra.zfdcegdky.MainActivity
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharePluginTest {
    private val ignored = object : MethodChannel.Result {
        override fun success(result: Any?) {}
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }

    // The share channel's handler as MainActivity's engine holds it (channel names are hidden, so found by class)
    private fun shareHandler(activity: MainActivity) =
        activity.flutterEngine.dartExecutor.handlersOf(ShareMethodHandler::class.java.name)
            .single() as MethodChannel.MethodCallHandler

    @Test
    fun shareCallStartsTheShareSheetWithTheText() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Method and key names are hidden (empty): this reaches the first branch, plain text sharing
        shareHandler(activity).onMethodCall(MethodCall("", mapOf("" to "hello")), ignored)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("text/plain", shared.type)
        assertEquals("hello", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun argumentsThatAreNotAMapAreRefused() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertThrows(IllegalArgumentException::class.java) {
            shareHandler(activity).onMethodCall(MethodCall("", "hello"), ignored)
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // The with-result branches are not reachable through the hidden method names: their rules, driven directly
    @Test
    fun shareWithResultIsOneAtATimeAndAnsweredWithTheChosenTarget() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val listener = ShareResultListener()
        val manager = ShareManager(activity.applicationContext, listener)
        manager.activity = activity
        val answers = mutableListOf<Any?>()
        val recording = object : MethodChannel.Result {
            override fun success(result: Any?) { answers.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers.add("error") }
            override fun notImplemented() {}
        }

        assertTrue(listener.tryStart(recording))
        assertFalse(listener.tryStart(recording))
        // A file share that fails to start (IOException) clears the lock, so the next share may start
        listener.clear()
        assertTrue(listener.tryStart(recording))
        manager.share("hello", "subject", true)
        assertEquals(22643, shadowOf(activity).nextStartedActivityForResult.requestCode)

        // The system tells the chooser's callback receiver which target the user picked, then the activity returns
        val chosen = ComponentName("org.example", "org.example.Target")
        SharePlusPendingIntent().onReceive(activity, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chosen))
        assertTrue(listener.onActivityResult(22643, Activity.RESULT_OK, null))

        assertEquals(listOf<Any?>("error", chosen.flattenToString()), answers)
    }
}
