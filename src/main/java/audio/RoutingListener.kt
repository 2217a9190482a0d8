package audio

import android.media.AudioRouting
import com.google.firebase.messaging.B_2
import keys.ValueHolder

/** Keeps the device that an audio track is routed to in its owner's holder. */
class RoutingListener(private val owner: B_2) : AudioRouting.OnRoutingChangedListener {
    override fun onRoutingChanged(router: AudioRouting) {
        (owner.second as ValueHolder).value = router.routedDevice
    }
}
