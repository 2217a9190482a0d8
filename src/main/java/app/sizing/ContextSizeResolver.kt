package app.sizing

import android.content.Context
import com.solretra.zfdcegdky.np.NPStringFog

internal data class ContextSizeResolver(
    private val context: Context
) : SizeResolver {

    override suspend fun size(): PixelSize {
        val displayMetrics = context.resources.displayMetrics
        return PixelSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    override fun toString() = NPStringFog.decode("") + context + ')'
}
