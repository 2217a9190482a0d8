/*
 * Applies untyped key/value maps to a camera2 CaptureRequest.Builder. Entries whose key is not a
 * CaptureRequest.Key are skipped silently, and a value the builder rejects with
 * IllegalArgumentException is logged instead of thrown.
 */
package app.media

import android.hardware.camera2.CaptureRequest
import android.util.Log
import com.solretra.zfdcegdky.np.NPStringFog

fun MutableMap<Any?, Any?>.putAllValues(other: Map<Any?, Any?>) = putAll(other)

fun CaptureRequest.Builder.setRequestValue(key: Any?, value: Any?) {
    if (key !is CaptureRequest.Key<*>) return

    try {
        @Suppress("UNCHECKED_CAST")
        set(key as CaptureRequest.Key<Any>, value)
    } catch (e: IllegalArgumentException) {
        val message = NPStringFog.decode("") + key.name + NPStringFog.decode("") + value + NPStringFog.decode("")
        Log.w(NPStringFog.decode(""), message, e)
    }
}

fun CaptureRequest.Builder.applyRequestValues(settings: Map<Any?, Any?>) {
    settings.forEach { (key, value) -> setRequestValue(key, value) }
}
