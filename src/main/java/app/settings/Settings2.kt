/*
 * Pairs a key set with a ConfigSupplier and a retry limit of 5. Equality treats every Settings2 as
 * equal, with a matching constant hash.
 */
package app.settings

import app.media3.ConfigSupplier
import com.solretra.zfdcegdky.np.NPStringFog

class Settings2(val allowedKeys: Set<String?>, val options: ConfigSupplier) {
    val maxRetries: Int? = 5

    override fun equals(other: Any?): Boolean {
        if (other is Settings2) {
            other.javaClass
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return 398591036L.hashCode()
    }

    override fun toString(): String {
        val retries = maxRetries
        if (retries == null) {
            return NPStringFog.decode("")
        }
        // Appends the retry count after a decoded prefix.
        return StringBuilder(NPStringFog.decode("")).append(retries.toInt())
            .toString()
    }
}
