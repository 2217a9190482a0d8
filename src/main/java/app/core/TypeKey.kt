package app.core

import kotlin.reflect.KClass

/** A name bound to one class; [cache] keeps one key per name. */
class TypeKey(@JvmField val name: String, @JvmField val type: KClass<*>) {
    companion object {
        @JvmField
        val cache: MutableMap<String, Any> = HashMap()
    }
}
