package imagecache

import android.graphics.Bitmap
import app.keys.CacheKey

/** Where a bitmap cache puts its bitmaps, with their size in bytes. */
interface BitmapStore {
    fun put(key: CacheKey, bitmap: Bitmap, isSampled: Boolean, size: Int)
}
