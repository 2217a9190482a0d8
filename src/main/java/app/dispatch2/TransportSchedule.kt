package app.dispatch2

import app.events.EventContext
import app.events.SourceEvent
import app.scheduling.EventScheduler
import app.sync.GuardedStore
import app.tasks.SwitchTask
import com.solretra.zfdcegdky.np.NPStringFog

/**
 * SwitchRunnable's kind 3 (Firebase data transport's scheduler hands an event to its backend), moved unchanged into a
 * file of its own: it reads transport-runtime's DefaultScheduler's private backend registry, guard and logger and runs
 * its private schedule step (README).
 */
internal object TransportSchedule {
    fun run(first: Any?, second: Any?, third: Any?) {
        val this_ = first as EventScheduler
        val capturerPost = second as EventContext
        val callback = third as SourceEvent?
        val logger = EventScheduler.LOGGER
        try {
            val resultLevel = this_.backends.get(capturerPost.backendName())
            if (resultLevel == null) {
                val msg = NPStringFog.decode("") + capturerPost.backendName() + NPStringFog.decode("")
                logger.warning(msg)
                IllegalArgumentException(msg)
            } else {
                val r = (resultLevel as DefaultBackend).prepare(callback)
                (this_.guard as GuardedStore).runGuarded(SwitchTask(this_, capturerPost, r, 2))
            }
        } catch (e: Exception) {
            logger.warning(NPStringFog.decode("") + e.message)
        }
    }
}
