/*
 * Cache key wrapping one source. Equality and hashCode both delegate to that source, so keys built
 * from equal sources act as the same entry in hash-based maps.
 */
package app.keys

import app.config.CacheSource
import com.solretra.zfdcegdky.np.NPStringFog

class SourceKey(@JvmField val source: CacheSource) : CacheKey {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceKey) return false

        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }

    override fun toString(): String {
        return NPStringFog.decode("") + source + ')'
    }
}
