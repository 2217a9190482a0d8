/*
 * Bridges the proximity sensor to Flutter: an event channel streams near/far booleans and a method
 * channel answers availability and sensor-detail queries. Listening registers the sensor listener
 * and cancelling unregisters it. Each reading is reduced to a near flag, compared with lastNear,
 * and posted to the UI thread through DeferredAction mode 0, which writes to eventSink; eventSink
 * and lastNear are the shared state and are reset on every listen and cancel.
 */
package app.plugin

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import android.util.Log
import com.solretra.zfdcegdky.MainActivity
import com.solretra.zfdcegdky.np.NPStringFog
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class ProximitySensorHandler(val activity: MainActivity, messenger: BinaryMessenger) :
    EventChannel.StreamHandler, SensorEventListener {

    val sensorManager: SensorManager =
        activity.getSystemService(NPStringFog.decode("")) as SensorManager
    /**
     * Without a default proximity sensor, the first sensor in the full list whose lowercased name
     * contains either substring is used; null means no sensor, and listening then registers
     * nothing.
     */
    val proximitySensor: Sensor? =
        sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: sensorManager.getSensorList(
            Sensor.TYPE_ALL,
        ).firstOrNull { sensor ->
            val name = sensor.name.lowercase()
            name.contains(NPStringFog.decode("")) || name.contains(NPStringFog.decode(""))
        }
    val powerManager: PowerManager =
        activity.getSystemService(NPStringFog.decode("")) as PowerManager
    var wakeLock: PowerManager.WakeLock? = null
    val eventChannel: EventChannel =
        EventChannel(messenger, NPStringFog.decode(""))
    val methodChannel: MethodChannel =
        MethodChannel(messenger, NPStringFog.decode(""))
    var eventSink: EventChannel.EventSink? = null
    /**
     * Null means no reading has been sent since the last listen or cancel, so the first reading is
     * always emitted.
     */
    var lastNear: Boolean? = null

    init {
        eventChannel.setStreamHandler(this)
        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                NPStringFog.decode("") -> result.success(proximitySensor != null)
                // Details fall back to empty strings and 0f when there is no sensor, so the map
                // always carries all six keys.
                NPStringFog.decode("") -> result.success(
                    hashMapOf(
                        NPStringFog.decode("") to (proximitySensor != null),
                        NPStringFog.decode("") to (proximitySensor?.name ?: ""),
                        NPStringFog.decode("") to (proximitySensor?.vendor ?: ""),
                        NPStringFog.decode("") to (proximitySensor?.maximumRange ?: 0f),
                        NPStringFog.decode("") to (proximitySensor?.resolution ?: 0f),
                        NPStringFog.decode("") to (proximitySensor?.power ?: 0f),
                    ),
                )

                else -> result.notImplemented()
            }
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
        // Cleared so the first reading of a new subscription is sent even if it equals the last
        // one from before.
        lastNear = null
        val sensorName = proximitySensor?.name ?: NPStringFog.decode("")
        Log.i(NPStringFog.decode(""), NPStringFog.decode("") + sensorName)
        proximitySensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onCancel(arguments: Any?) {
        sensorManager.unregisterListener(this)
        eventSink = null
        lastNear = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensor = proximitySensor ?: return
        val value = event.values.firstOrNull() ?: return
        // With a reported range, any value below maximumRange counts as near; for example, with
        // maximumRange 5f, a value of 0f is near and 5f is far. A zero range falls back to
        // treating only 0f as near.
        val near = if (sensor.maximumRange > 0f) {
            value < sensor.maximumRange
        } else {
            value == 0f
        }
        // Only changes are forwarded, so a run of identical readings produces a single event.
        if (lastNear == near) return
        lastNear = near
        Log.i(
            NPStringFog.decode(""),
            NPStringFog.decode("") + sensor.name + NPStringFog.decode("") + value + NPStringFog.decode("") + near,
        )
        // EventSink calls must be made on the platform thread, so emission goes through
        // runOnUiThread; if onCancel runs first, the sink is null and nothing is sent.
        activity.runOnUiThread(DeferredAction(this, near, 0))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
