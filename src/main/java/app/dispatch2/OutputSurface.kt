package app.dispatch2

import android.util.Size

/** An output surface of a capture. */
class OutputSurface(val format: Int, val size: Size)
