/*
 * Abstract base that stores a codec capabilities object chosen by the constructor used: queried
 * from MediaCodecInfo for a type, a new default instance, or a given set that may be null.
 * Subclasses supply setTimestamp.
 */
package app.codec

import android.media.MediaCodecInfo
import app.common.Component
import app.common.DefaultCapabilities
import app.errors.CodecQueryException
import app.media.StringUtils
import app.support.CapabilitySet
import com.solretra.zfdcegdky.np.NPStringFog

abstract class CodecCapabilityHolder : Component {

    @JvmField
    val capabilities: Any?

    @Throws(CodecQueryException::class)
    constructor(codecInfo: MediaCodecInfo, codecName: String) {
        try {

            capabilities = codecInfo.getCapabilitiesForType(codecName)

        } catch (e: RuntimeException) {
            // A RuntimeException from the query, such as one for an unsupported type, is rethrown
            // as CodecQueryException with the type name in its message.
            throw CodecQueryException(StringUtils.format(NPStringFog.decode(""), codecName), e)
        }
    }

    constructor() {
        this.capabilities = DefaultCapabilities()
    }

    constructor(capabilities: CapabilitySet?) {
        this.capabilities = capabilities
    }

    abstract fun setTimestamp(value: Int, time: Long)
}
