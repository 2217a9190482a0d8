package common

/** String building. */
object Strings {
    @JvmStatic
    fun builder(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)
}
