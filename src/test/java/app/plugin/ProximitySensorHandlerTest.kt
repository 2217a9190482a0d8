package app.plugin

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.PowerManager
import app.sharing.ShareMethodHandler
import com.solretra.zfdcegdky.HiddenNameServices
import com.solretra.zfdcegdky.MainActivity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenNameServices::class])
class ProximitySensorHandlerTest {
    @Test
    fun startComesUpWithoutTheChannelWhenTheHiddenServiceNameFindsNothing() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertNull(activity.proximitySensorHandler)
        val messenger = activity.flutterEngine.dartExecutor
        assertTrue(messenger.handlersOf(ProximitySensorHandler::class.java.name).isEmpty())
        // The other jobs are in place: the share handler on the messenger, the notification channel
        assertFalse(messenger.handlersOf(ShareMethodHandler::class.java.name).isEmpty())
        assertNotNull(activity.notificationChannel)
    }

    @Test
    fun nearAndFarReachTheEventSinkOncePerChange() {
        val app = RuntimeEnvironment.getApplication()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        shadowOf(sensor).setMaximumRange(5f)
        shadowOf(sensorManager).addSensor(sensor)
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        Shadow.extract<HiddenNameServices>(controller.get().baseContext).hiddenNameServices
            .addAll(listOf(sensorManager, app.getSystemService(Context.POWER_SERVICE) as PowerManager))
        val activity = controller.setup().get()
        val handlers = activity.flutterEngine.dartExecutor.handlersOf(ProximitySensorHandler::class.java.name)

        // Method names are hidden (all empty), so a call reaches the first branch: whether there is a sensor
        var answer: Any? = null
        handlers.filterIsInstance<MethodChannel.MethodCallHandler>().single()
            .onMethodCall(MethodCall("", null), object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
                override fun notImplemented() = Unit
            })
        assertEquals(true, answer)

        val events = mutableListOf<Any?>()
        handlers.filterIsInstance<EventChannel.StreamHandler>().single().onListen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
            override fun endOfStream() = Unit
        })
        for (value in floatArrayOf(0f, 1f, 5f, 8f)) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(value)).build(),
            )
        }
        assertEquals(listOf(true, false), events)
    }
}
