package decoder

/** Kind of decoder registered in a [app.audio.CodecRegistry]. */
interface DecoderType
