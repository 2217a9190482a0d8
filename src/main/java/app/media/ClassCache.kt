/*
 * Looks up or creates a TypeKey for each name under a lock on the shared cache; reusing a name
 * with a different KClass throws IllegalStateException from check.
 */
package app.media

import app.core.TypeKey
import com.solretra.zfdcegdky.np.NPStringFog
import kotlin.reflect.KClass

fun getOrCreate(name: String, type: KClass<*>): TypeKey {
    val cache = TypeKey.cache
    return synchronized(cache) {
        (cache.getOrPut(name) { TypeKey(name, type) } as TypeKey).also {
            check(it.type == type) { NPStringFog.decode("") }
        }
    }
}
