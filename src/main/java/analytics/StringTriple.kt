/*
 * A value class for three strings whose toString joins them between fixed separator pieces decoded
 * by NPStringFog.
 */
package analytics

import com.solretra.zfdcegdky.np.NPStringFog

/**
 * Holder for three strings.
 */
data class StringTriple(
    val primary: String,
    val secondary: String,
    val tertiary: String,
) {
    override fun toString(): String =
        NPStringFog.decode("") + primary + NPStringFog.decode("") + secondary +
            NPStringFog.decode("") + tertiary + NPStringFog.decode("")
}
