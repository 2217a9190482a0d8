package inject

/** Provides an instance. */
fun interface InstanceProvider {
    fun get(): Any
}
