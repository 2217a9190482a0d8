package common

/** String building outlined by the compiler. */
object Strings {
    @JvmStatic
    fun builder(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)
}
