/*
 * Gives several independent views of one ImageProxy that share a single reference count and
 * release callback through the resources object. duplicate raises the shared count and returns a
 * new view, and each view's close lowers it at most once. When the count reaches zero, the
 * callback is taken out of its holder and given the resource. A closed view refuses to duplicate
 * and returns null from unwrap.
 */
package app.image2

import android.media.Image
import app.media.newBooleanState
import app.util.ReleaseCallback
import app.values.Counter
import app.values.ObjectState
import app.values.StateDefaults
import com.solretra.zfdcegdky.np.NPStringFog
import common.Logger
import kotlin.reflect.KClass

/**
 * Ref-counted view over a delegate [ImageProxy]. Each duplicate bumps
 * the underlying count; the last close hands the resource to the
 * release callback.
 */
class RefCountedImageProxy(
    val delegate: ImageProxy,
    val resources: ReleaseCallback,
) : ImageProxy {

    /**
     * A flag for this view alone; setOnce stops a second close from lowering the shared count
     * again.
     */
    val closedFlag = newBooleanState(false)

    fun duplicate(): RefCountedImageProxy {
        var result: RefCountedImageProxy? = null
        if (!closedFlag.isSet()) {
            val counter = resources.refCount as Counter
            // The compare-and-set loop retries until no other thread changes the count in between.
            // A count of 2 becomes 3, but 0 stays 0, so a released resource is never revived.
            var next = 0
            var updated = false
            // Increment the count unless it has already dropped to zero.
            do {
                val current = counter.value
                next = if (current == 0) 0 else current + 1
                updated = Counter.updater.compareAndSet(counter, current, next)
                if (updated) {
                    val trace = counter.trace
                    // The change, such as 2 to 3, is logged only when the counter carries a trace
                    // other than StateDefaults.
                    if (trace !== StateDefaults) {
                        val message = NPStringFog.decode("") + current +
                            NPStringFog.decode("") + next + ')'
                        Logger.append(message)
                    }
                }
            } while (!updated)
            // The new view shares this view's delegate and resources, so closing it counts against
            // the same total.
            val resource = if (next != 0) resources.resource as ImageProxy? else null
            if (resource != null) {
                result = RefCountedImageProxy(delegate, resources)
            }
        }
        // The call throws when this view is already closed, when the count had already reached
        // zero, or when the shared resource is null.
        if (result == null) {
            throw IllegalStateException(NPStringFog.decode(""))
        }
        return result
    }

    override fun close() {
        if (closedFlag.setOnce()) {
            if ((resources.refCount as Counter).decrementAndGet() == 0) {
                // getAndSet(null) takes the callback out of its holder, so the release runs once
                // for the resource.
                val callback = (resources.callbackRef as ObjectState).getAndSet(null) as ReleaseCallback?
                callback!!.onRelease(resources.resource as ImageProxy)
            }
        }
    }

    override fun unwrap(kc: KClass<*>): Any? {
        if (closedFlag.isSet()) return null
        return when (kc) {
            // The view answers for its own class and for ImageProxy, refuses to expose the raw
            // Image, and passes every other class on to the delegate.
            RefCountedImageProxy::class, ImageProxy::class -> this
            Image::class -> throw UnsupportedOperationException(
                NPStringFog.decode("") + this + NPStringFog.decode(""),
            )
            else -> delegate.unwrap(kc)
        }
    }

    override fun toString(): String = delegate.toString()
}
