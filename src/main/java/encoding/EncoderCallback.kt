package encoding

import codec.OutputConfig

/** Told what an encoder produces. */
interface EncoderCallback {
    fun processMessage(h_: EncodedData)

    fun dispatchEvent(g_: OutputInfo)

    fun setListener(n_: OutputConfig)

    fun complete()

    fun onError(e3: Exception)
}
