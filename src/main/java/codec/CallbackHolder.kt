package codec

/** Holds an encoder's callback. */
class CallbackHolder {
    @JvmField
    var callback: Any? = null
}
