/*
 * Groups the per-output closers of the requested streams into one session with a shared state.
 * Each closer decrements its stream's counter when disposed, and the closer that brings a stream's
 * counter to zero decrements pendingCount. When pendingCount reaches zero, the state moves on from
 * STARTED.
 */
package app.pipeline

import app.core.RequestStreams
import app.core.StreamInfo
import app.core.StreamKey
import app.media.newIntState
import app.media.newObjectState
import app.values.Counter
import com.solretra.zfdcegdky.np.NPStringFog
import java.util.concurrent.CopyOnWriteArrayList

/** Holds one [StreamCloser] per output of each requested stream and the session's state. */
class StreamSession(event: RequestStreams, val startId: Long, val endId: Long, streamInfos: Set<StreamInfo>) {
    companion object {
        @JvmField
        val clock = newIntState(0)
    }

    /**
     * Each new session increments the shared clock and keeps the new value.
     */
    val createdAt = Counter.updater.incrementAndGet(clock)
    val observer = StreamSessionObserver(this)
    val streams: List<StreamCloser> = buildList {
        for (key in event.streamMap().keys) {
            val streamId = key.id
            // Stream keys with no matching info are skipped and add no closers.
            val info = streamInfos.find { it.id == streamId }
            if (info != null) {
                val outputs = info.indices
                // All closers of one stream share this counter, which starts at that stream's
                // output count.
                val pending = newIntState(outputs.size)
                for (i in 0 until outputs.size) {
                    add(StreamCloser(this@StreamSession, streamId, outputs[i].index, pending))
                }
            }
        }
    }
    val state = newObjectState(StreamState.STARTED)
    /**
     * Counts distinct stream ids: two outputs of stream 5 and one of stream 7 give 2.
     */
    val pendingCount = newIntState(streams.map { StreamKey(it.streamId) }.distinct().size)
    val subscribers = CopyOnWriteArrayList<Any>()

    override fun toString(): String =
        cn.jiguang.a.LogHelpers.appendAndFinish(
            StringBuilder(NPStringFog.decode(""))
                .append(StringBuilder(NPStringFog.decode("")).append(createdAt).append(')').toString())
                .append('(').append(startId).append('@'),
            endId,
            ')'
        )
}
