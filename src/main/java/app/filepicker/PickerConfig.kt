package app.filepicker

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * One pick: what was asked for (the [type] of pick, whether and to what [maxSize] images are resized, the
 * [mediaType] the files are read as) and the Flutter result that the picked files or the error go to, on the main
 * thread.
 */
class PickerConfig(
    val context: Context,
    val type: String,
    val resize: Boolean,
    val maxSize: Int,
    val mediaType: String?,
    private val result: MethodChannel.Result,
) {
    private val main = Handler(Looper.getMainLooper())

    fun success(value: Any) {
        main.post { result.success(value) }
    }

    fun error(code: String, message: String) {
        main.post { result.error(code, message, null) }
    }
}
