package effect

import android.util.Size

/** The resolution of a stream. */
class StreamSpec(private val resolution: Size) {
    fun getResolution(): Size = resolution

    fun toBuilder(): Builder = Builder(resolution)

    class Builder(@JvmField var resolution: Size) {
        fun build(): StreamSpec = StreamSpec(resolution)
    }
}
