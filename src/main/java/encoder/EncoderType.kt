package encoder

/** Kind of encoder registered in a [app.audio.CodecRegistry]. */
interface EncoderType
