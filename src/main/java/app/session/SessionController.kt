package app.session

import android.media.AudioRecord
import app.camerax.sizes.SessionHolder
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** An audio stream over an AudioRecord: SwitchRunnable (kind 18) sets its callback and watches its recording. */
class SessionController(@JvmField val session: Session) {
    class Session(@JvmField val target: AudioRecord) {
        @JvmField
        val closed = AtomicBoolean(false)

        @JvmField
        var holder: SessionHolder? = null

        @JvmField
        var executor: Executor? = null

        @JvmField
        var observer: SessionObserver? = null

        /** Drops the callback and its executor. */
        fun reset() {
            holder = null
            executor = null
        }
    }
}
