package app.util

import app.image2.ImageProxy
import app.media.newIntState
import app.media.newObjectState

/** The shared count of a resource's ref-counted views; the last view's close hands the resource to [onRelease]. */
class ReleaseCallback(@JvmField val resource: Any?) {
    @JvmField
    val refCount = newIntState(1)

    @JvmField
    val callbackRef = newObjectState(this)

    fun onRelease(resource: ImageProxy) {
        resource.close()
    }
}
