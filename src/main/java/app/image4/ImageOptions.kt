/*
 * Bundles the context, bitmap config, scale type, three allow flags, headers, tags and three cache
 * policies into one immutable value with data-class equals, hashCode and copy.
 */
package app.image4

import app.request.CachePolicy
import app.request.RequestTags
import android.content.Context
import android.graphics.Bitmap
import app.sizing.ScaleType
import okhttp3.Headers

data class ImageOptions(
    val context: Context,
    val config: Bitmap.Config,
    val scale: ScaleType,
    val allowInexactSize: Boolean,
    val allowRgb565: Boolean,
    val allowHardware: Boolean,
    val headers: Headers,
    val parameters: RequestTags,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy,
)
