package app.core

import com.solretra.zfdcegdky.np.NPStringFog

/**
 * A camera id. Java callers and the compiled form use the statics: [format] is its text, [validate] its check.
 */
@JvmInline
value class KeyWrapper(val key: String) {
    override fun toString(): String = format(key)

    companion object {
        @JvmStatic
        fun format(key: String): String = NPStringFog.decode("") + key

        @JvmStatic
        fun validate(key: String): String = key
    }
}
