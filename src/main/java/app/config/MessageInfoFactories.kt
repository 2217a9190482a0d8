package app.config

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.a1_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2
import com.solretra.zfdcegdky.np.NPStringFog

// DeviceInfo2's role as protobuf-lite's composite message-info factory (DeviceInfo2 : a1_2, over its two factories),
// moved into a file of its own unchanged: a1_2 and j1_2 are protobuf's package-private MessageInfoFactory and
// MessageInfo, which no class outside com.google.protobuf can implement or name (README).
internal fun DeviceInfo2.x(type: Class<*>): j1_2 {
    for (i in 0 until 2) {
        val factory = (target as Array<a1_2>)[i]
        if (factory.z(type)) {
            return factory.x(type)
        }
    }
    val name = type.name
    val message = NPStringFog.decode("") + name
    throw UnsupportedOperationException(message)
}

internal fun DeviceInfo2.z(type: Class<*>): Boolean {
    for (i in 0 until 2) {
        if ((target as Array<a1_2>)[i].z(type)) {
            return true
        }
    }
    return false
}
