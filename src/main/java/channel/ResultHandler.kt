package channel

/** Takes a call's result, or a value with its label. */
interface ResultHandler {
    fun success(c1: Any?)

    fun setValue(e3: Any?, d: String?)
}
