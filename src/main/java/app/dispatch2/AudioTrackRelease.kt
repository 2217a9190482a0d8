package app.dispatch2

import android.media.AudioTrack
import android.os.Handler
import app.audio.AudioReleaser
import app.notify.ListenerTask
import app.video.ReleaseListener

/**
 * SwitchRunnable's kind 20 (media3 ExoPlayer's audio sink releases an audio track off the main thread), moved
 * unchanged into a file of its own: it counts down media3-exoplayer's private static DefaultAudioSink release state
 * (its lock, pending count and release executor) (README).
 */
internal object AudioTrackRelease {
    fun run(first: Any?, second: Any?, third: Any?) {
        val audioTrack = first as AudioTrack
        val handler = second as Handler
        val finalizeCallback = third as ReleaseListener?
        try {
            audioTrack.flush()
            audioTrack.release()
        } finally {
            if (handler.looper.thread.isAlive) {
                handler.post(ListenerTask(finalizeCallback, 19))
            }
            synchronized(AudioReleaser.LOCK) {
                if (--AudioReleaser.pendingReleases == 0) {
                    val releaseExecutor = AudioReleaser.releaseExecutor!!
                    releaseExecutor.shutdown()
                    AudioReleaser.releaseExecutor = null
                }
            }
        }
    }
}
