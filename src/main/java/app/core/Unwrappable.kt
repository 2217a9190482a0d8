package app.core

import kotlin.reflect.KClass

/** Gives access to the platform object behind a wrapper, or null when it wraps no object of that class. */
interface Unwrappable {
    fun unwrap(kc: KClass<*>): Any?
}
