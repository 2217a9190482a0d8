package app.encoding

import app.encoder.VideoConfig
import app.recording.SetupState
import effect.SurfaceRequest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/**
 * The setup of a video encoder for one surface request: [codecSource] makes the encoder for a config; its two futures
 * complete when the encoder is ready to release and when it is released.
 */
class EncoderSetup(
    @JvmField val codecSource: (VideoConfig) -> Any,
    @JvmField val sequentialExecutor: Executor,
    @JvmField val executor: Executor,
) {
    @JvmField
    var state: Any = SetupState.NOT_INITIALIZED

    @JvmField
    var request: SurfaceRequest? = null

    @JvmField
    var primaryFuture: CompletableFuture<Any?>? = null

    @JvmField
    var secondaryFuture: CompletableFuture<Any?>? = null
}
