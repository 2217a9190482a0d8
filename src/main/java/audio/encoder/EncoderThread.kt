package audio.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import app.camera.factory.TaskRunnable
import app.media.CodecSelector
import app.tasks.IdRunnable
import audio.capture.CaptureConfig
import audio.processing.Processor
import audio.recorder.RecordingThread
import com.solretra.zfdcegdky.np.NPStringFog
import java.util.LinkedList
import java.util.concurrent.Semaphore

internal class EncoderThread(
    val config: CaptureConfig,
    val logger: CodecSelector,
    val format: MediaFormat,
    val sink: RecordingThread,
    val codecName: String
) : HandlerThread(NPStringFog.decode("")), Encoder {

    val queue = LinkedList<InputChunk>()

    var handler: Handler? = null
    var samplesWritten = 0L
    var stopSignal: Semaphore? = null
    var stopping = false
    var inputIndex = -1
    var speed = 0f
    var codec: MediaCodec? = null
    var processor: Processor? = null
    var trackIndex = 0

    override fun queueData(bytes: ByteArray) {
        if (!stopping) {
            handler?.post(IdRunnable(12,this,InputChunk(bytes)))
        }
    }

    override fun prepare() {
        this.start()
        handler = Handler(looper)
        handler?.post(TaskRunnable(this,23))
    }

    override fun shutdown() {
        if (!stopping) {
            stopping = true
            val semaphore = Semaphore(0)
            handler?.post(IdRunnable(13,this,semaphore))
            try {
                semaphore.acquire()
            } finally {
                quitSafely()
            }
        }
    }

    fun onError(e: Exception) {
        stopping = true
        release()
        sink.owner.reportError(e)
    }

    fun feedInput() {
        try {
            val codec = codec ?: return
            val chunk = queue.peekFirst()
            if (chunk != null) {
                val data = chunk.data
                val buffer = codec.getInputBuffer(inputIndex)!!
                val size = data.size - chunk.position
                val writeSize = Math.min(buffer.capacity(), size)
                val pts = (samplesWritten / speed).toLong()
                buffer.put(data, chunk.position, writeSize)
                codec.queueInputBuffer(inputIndex, 0, writeSize, pts, 0)
                samplesWritten += writeSize.toLong()
                chunk.position += writeSize
                if (chunk.position >= data.size) {
                    queue.pop()
                }
                inputIndex = -1
            } else if (stopSignal != null) {
                codec.queueInputBuffer(
                    inputIndex, 0, 0,
                    (samplesWritten / speed).toLong(),
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                )
                inputIndex = -1
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    // Stops and frees the codec and processor, then wakes a pending shutdown.
    fun release() {
        try {
            codec?.stop()
        } finally {
            codec?.release()
            codec = null
        }
        try {
            processor?.stop()
        } finally {
            processor?.release()
            processor = null
        }
        stopSignal?.release()
        stopSignal = null
    }
}
