package config

/** Provides a configuration. */
fun interface ConfigProvider {
    fun get(): Any
}
