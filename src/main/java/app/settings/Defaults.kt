/*
 * Holds one shared Settings2 value, built once when the Defaults object is first used. It pairs a
 * set of decoded keys with a ConfigSupplier created with 16. The initializer also builds several
 * other ConfigSupplier and set values that are not kept, so any effects of those constructors run
 * during the same one-time setup.
 */
package app.settings

import app.media3.ConfigSupplier
import com.solretra.zfdcegdky.np.NPStringFog

object Defaults {
    /**
     * Assigned only once, inside init, so callers see it only after the whole initializer has
     * finished.
     */
    val DEFAULT: Settings2

    init {
        // Only one configuration is kept; the other suppliers are built and discarded.
        emptySet<String>()
        ConfigSupplier(14)
        setOf(NPStringFog.decode(""))
        ConfigSupplier(15)
        emptySet<String>()
        ConfigSupplier(14)
        // setOf keeps each distinct decoded value once, so allowedKeys may hold fewer than the 55
        // values passed in.
        DEFAULT = Settings2(
            setOf(
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")
            ),
            ConfigSupplier(16)
        )
        // Built after DEFAULT is assigned, so any effects of this constructor happen with DEFAULT
        // already set.
        ConfigSupplier(17)
        emptySet<String>()
    }
}
