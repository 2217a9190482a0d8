package app.sizing

import android.os.Parcelable

/**
 * The size of an image request: [PixelSize] or [OriginalSize].
 */
abstract class Size : Parcelable
