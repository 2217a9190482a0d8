package app.core

import com.solretra.zfdcegdky.np.NPStringFog

/** An image format code (android.graphics.ImageFormat). */
class FormatCode(@JvmField val code: Int) {
    companion object {
        /** Text naming a format code for logs: the code in hexadecimal. */
        @JvmStatic
        fun describe(code: Int): String = NPStringFog.decode("") + Integer.toHexString(code)
    }
}
