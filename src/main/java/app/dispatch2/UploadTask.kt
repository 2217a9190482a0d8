package app.dispatch2

import android.util.Size

/** An output surface of a capture. */
class UploadTask(val format: Int, val size: Size)
