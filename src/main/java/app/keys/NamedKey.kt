/*
 * Cache key made of a name and a kind. Two keys are equal only when both fields match, and
 * hashCode combines the same two fields, so equal keys hash alike.
 */
package app.keys

import app.connection.NamedKeyKind
import com.solretra.zfdcegdky.np.NPStringFog

class NamedKey(
    @JvmField val name: String,
    @JvmField val kind: NamedKeyKind
) : CacheKey {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedKey) return false

        if (name != other.name) return false
        if (kind != other.kind) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + kind.hashCode()
        return result
    }

    override fun toString(): String {
        return NPStringFog.decode("") + name + NPStringFog.decode("") + kind + ')'
    }
}
