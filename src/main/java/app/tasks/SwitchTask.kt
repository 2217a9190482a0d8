package app.tasks

import app.adapters.FutureAdapter
import app.encoder.VideoConfig
import app.encoding.EncoderSetup
import app.recording.SetupState
import effect.SurfaceRequest
import java.util.concurrent.CompletableFuture

/** A setup step chosen by [kind]; SwitchRunnable (kind 11) makes kind 9: the encoder for a request's config. */
class SwitchTask(
    private val task: EncoderSetup,
    private val request: SurfaceRequest,
    private val config: VideoConfig,
    private val kind: Int,
) : FutureAdapter.Resolver {
    override fun attach(future: CompletableFuture<Any?>) {
        val encoder = task.codecSource(config)
        task.state = SetupState.READY
        future.complete(encoder)
    }
}
