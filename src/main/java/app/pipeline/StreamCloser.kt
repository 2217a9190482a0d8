package app.pipeline

import app.camera.core.ErrorCode
import app.image2.ImageProxy
import app.image2.RefCountedImageProxy
import app.util.ReleaseCallback
import app.values.Counter
import com.solretra.zfdcegdky.np.NPStringFog

/**
 * Completes [job] with the resource produced for one output of a stream, or with an error code,
 * and closes resources that are not accepted. When the last pending output of the session is
 * done, it advances the session's state.
 */
class StreamCloser(
    val session: StreamSession,
    val streamId: Int,
    val index: Int,
    val pending: Counter
) : JobHolder(), ResultDisposer {

    override fun dispose(value: Any?) {
        val resource = (if (JobResult.isValue(value)) value else null) as ImageProxy?
        if (resource != null) {
            val proxy = if (resource is RefCountedImageProxy) {
                resource.duplicate()
            } else {
                (resource.unwrap(RefCountedImageProxy::class) as RefCountedImageProxy?)?.duplicate()
                    ?: RefCountedImageProxy(resource, ReleaseCallback(resource))
            }
            // The job was already completed, so nobody else will close this proxy.
            if (!job.complete(JobResult(proxy))) {
                proxy.close()
            }
        } else {
            val code = if (JobResult.isValue(value)) 1 else if (value == null) 2 else (value as ErrorCode).code
            job.complete(JobResult(ErrorCode(code)))
        }

        if (pending.decrementAndGet() == 0) {
            for (subscriber in session.subscribers) {
                // No registered subscriber is of the notified type, so the cast always fails.
                subscriber.javaClass
                throw ClassCastException()
            }
            if (session.pendingCount.decrementAndGet() == 0) {
                val state = session.state
                var next: StreamState
                do {
                    val current = state.value as StreamState
                    next = when (current) {
                        StreamState.STARTED -> StreamState.STREAM_RESULTS_COMPLETE
                        StreamState.FRAME_INFO_COMPLETE -> StreamState.COMPLETE
                        else -> throw IllegalStateException(
                            StringBuilder(NPStringFog.decode("")).append(session)
                                .append(NPStringFog.decode("")).append(current).append(' ').toString()
                        )
                    }
                } while (!state.compareAndSet(current, next))
                for (subscriber in session.subscribers) {
                    subscriber.javaClass
                    throw ClassCastException()
                }
                if (next == StreamState.COMPLETE) {
                    for (subscriber in session.subscribers) {
                        subscriber.javaClass
                        throw ClassCastException()
                    }
                }
            }
        }
    }

    override fun close() {
        var completed: Any? = null
        if (job.isCompleted && !job.isCancelled) {
            val result = (job.getCompleted() as JobResult).value
            if (JobResult.isValue(result)) {
                completed = result
            }
        }
        (completed as RefCountedImageProxy?)?.close()
    }
}
