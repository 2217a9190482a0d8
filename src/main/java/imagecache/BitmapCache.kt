package imagecache

import android.graphics.Bitmap
import app.keys.CacheKey

/** A memory cache of bitmaps. */
interface BitmapCache {
    fun get(key: CacheKey): CacheEntry?

    fun set(key: CacheKey, bitmap: Bitmap, isSampled: Boolean)

    fun trimMemory(level: Int)
}
