/*
 * Kind 0 closes a session. It sets the state to ClosedState under the session's lock, removes the
 * session from its manager's list under the manager's lock, completes closedSignal and cancels the
 * session scope. Other kinds return the session's active flag, read under the session's lock.
 */
package app.camera.factory

import android.util.Log
import app.core.ClosedState
import com.solretra.zfdcegdky.np.NPStringFog
import kotlinx.coroutines.cancel

/**
 *  Tears a session down (kind 0) or reads the session's flag under its lock (other kinds)
 */
class ResourceCloser(val owner: Session, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            synchronized(owner.lock) {
                owner.state = ClosedState
                Log.d(TAG, "$owner${NPStringFog.decode("")}")
            }
            val manager = owner.manager
            Log.d(TAG, "$owner${NPStringFog.decode("")}")
            synchronized(manager.lock) {
                manager.sessions.remove(owner)
            }
            owner.closedSignal.complete(Unit)
            owner.scope.cancel()
            Unit
        }
        else -> synchronized(owner.lock) { owner.active }
    }
    companion object {
        private val TAG = NPStringFog.decode("")
    }
}
