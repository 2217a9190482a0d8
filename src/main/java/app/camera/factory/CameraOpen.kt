package app.camera.factory

import android.hardware.camera2.CameraDevice
import app.camera.core.ErrorCode
import app.core.CameraCharacteristicsSource
import app.core.StreamKey
import app.pipeline.CameraContext
import app.session2.AppContext
import app.session2.SessionHandle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The cameras' characteristics, looked up on [host]'s dispatcher through [cameras] and kept in [cache] by id. */
class Registry(val host: AppContext, val cameras: CameraContext) {
    val cache = HashMap<String, CameraCharacteristicsSource>()
}

/** Looks up one camera's characteristics and keeps them in the registry. */
class LookupLambda(private val registry: Registry, private val key: String, private val completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val component = CameraContext.getCharacteristics(registry.cameras, key)
        synchronized(registry.cache) { registry.cache[key] = component }
        return component
    }
}

/** What a camera open is given beside the camera and its characteristics. */
class Settings

class Descriptor

class Initializer

enum class ErrorType { CAMERA2_ERROR, CAMERA2_EXCEPTION }

/** A camera error: its [type], [code], the [cause] when one was thrown, and [kind]. */
class ErrorEvent(val type: ErrorType, val code: ErrorCode, val cause: Throwable?, val kind: Int)

/**
 * A camera being opened ([key], [metadata]) and what it was opened with; as the device's state callback it keeps the
 * [device] once open, or the [error] that ended it.
 */
class NetSettings(
    val key: String,
    val metadata: CameraCharacteristicsSource,
    val attempts: Int,
    val requestTime: Long,
    val handle: SessionHandle,
    val settings: Settings,
    val config: Descriptor,
    val streamKey: StreamKey,
    val appContext: AppContext,
    val backoff: Initializer,
    val primary: Any?,
    val secondary: Any?,
) : CameraDevice.StateCallback() {
    @Volatile
    var device: CameraDevice? = null
        private set

    @Volatile
    var error: ErrorEvent? = null
        private set

    fun report(device: CameraDevice?, error: ErrorEvent?) {
        this.device = device
        this.error = error
    }

    override fun onOpened(camera: CameraDevice) = report(camera, null)

    override fun onDisconnected(camera: CameraDevice) {
        camera.close()
        report(null, null)
    }

    override fun onError(camera: CameraDevice, code: Int) {
        camera.close()
        report(null, ErrorEvent(ErrorType.CAMERA2_ERROR, ErrorCode(code), null, 1))
    }
}

/** Starts opening the camera in the caller's scope; the open's state is the result. */
class LaunchLambda(
    private val owner: Owner,
    private val key: String,
    private val settings: NetSettings,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        scope.launch { ExceptionReportingLambda(owner, key, settings).run() }
        return settings
    }
}
