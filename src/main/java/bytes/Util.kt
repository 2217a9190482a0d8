package bytes

import android.os.Handler
import android.os.Looper
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/** Helpers of the media parsers. */
object Util {
    /** A handler on this thread's looper, else the main one. */
    @JvmStatic
    fun createHandler(callback: Handler.Callback?): Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper(), callback)

    /**
     * Inflates [input]'s bytes from its position to its limit into [output] when they are zlib data (first byte 0x78);
     * returns whether it did.
     */
    @JvmStatic
    fun inflate(input: ByteReader, output: ByteReader, inflater: Inflater): Boolean {
        if (input.bytesLeft() <= 0 || (input.data[input.position].toInt() and 0xFF) != 0x78) {
            return false
        }
        var buffer = ByteArray(maxOf(input.bytesLeft() * 2, 16))
        inflater.reset()
        inflater.setInput(input.data, input.position, input.bytesLeft())
        var size = 0
        try {
            while (!inflater.finished() && !inflater.needsDictionary() && !inflater.needsInput()) {
                if (size == buffer.size) buffer = buffer.copyOf(size * 2)
                size += inflater.inflate(buffer, size, buffer.size - size)
            }
            if (!inflater.finished()) return false
        } catch (e: DataFormatException) {
            return false
        } finally {
            inflater.reset()
        }
        output.reset(size, buffer)
        return true
    }
}
