package app.encoder

/** The codec callback of an encoder: SwitchRunnable (kind 24) reaches the encoder through it. */
class CodecCallback(@JvmField val controller: CodecController)
