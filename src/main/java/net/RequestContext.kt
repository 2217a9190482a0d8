package net

/** Values that go along with a request. */
class RequestContext {
    private val values = HashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        values[key] = value
    }

    fun getString(key: String, defaultValue: String): String = values[key] as String? ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int = values[key] as Int? ?: defaultValue

    fun contains(key: String): Boolean = values.containsKey(key)
}
