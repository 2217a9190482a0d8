/*
 * Cache key wrapping one target. equals and hashCode delegate to it, so keys built from equal
 * targets are interchangeable in maps and sets.
 */
package app.keys

import app.core.CacheTarget
import com.solretra.zfdcegdky.np.NPStringFog

class TargetKey(@JvmField val target: CacheTarget) : CacheKey {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TargetKey) return false

        if (target != other.target) return false

        return true
    }

    override fun hashCode(): Int {
        return target.hashCode()
    }

    override fun toString(): String {
        return NPStringFog.decode("") + target + ')'
    }
}
