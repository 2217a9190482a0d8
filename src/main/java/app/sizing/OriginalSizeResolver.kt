package app.sizing

import com.solretra.zfdcegdky.np.NPStringFog

/**
 * [SizeResolver] that represents the [OriginalSize] of a given image.
 */
public class OriginalSizeResolver : SizeResolver {
    override suspend fun size(): Size = OriginalSize

    override fun equals(other: Any?) = other is OriginalSizeResolver && OriginalSize == OriginalSize

    override fun hashCode() = OriginalSize.hashCode()

    override fun toString() = NPStringFog.decode("") + OriginalSize + ')'
}
