/*
 * Packs a deferred action into one Runnable. run() casts the three captured values back to the
 * types the chosen kind expects, then does that kind's work: report a result, add or remove an
 * observer or listener, pick one of two runnables by a flag, set up or stop a video encoder,
 * reconfigure a session, or pass the values on to a plugin or renderer helper. The two secondary
 * constructors fix the kind and reorder their arguments into first, second and third, so each
 * caller must fill exactly the slots its branch reads. Each run changes the objects it was given
 * directly.
 */
package app.dispatch2

import android.content.Intent
import android.os.Build
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import app.adapters.FutureAdapter
import callback.MultiCallback
import com.google.android.datatransport.TransportScheduleCallback
import app.compat.Api29Impl
import app.config.ConfigResolver
import app.config.DefaultConfigSupplier
import effect.SurfaceRequest
import app.encoder.CodecCallback
import app.encoder.CodecController
import app.encoder.CodecState
import app.encoder.DataSpace
import app.encoder.Event
import app.encoder.Listener
import app.encoder.ListenerCall
import app.encoder.ObserverTable
import app.encoder.SurfaceInput
import app.encoder.VideoConfig
import app.encoding.EncoderSetup
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal
import app.firebase.AppConfig
import app.flags.FlagHolder
import java.util.concurrent.CompletableFuture
import app.futureutil.FailedResult
import futures.FutureChains
import app.session.MediaHelper
import app.media.Logger
import app.media.ThreadCheck
import com.google.android.gms.tasks.TaskCompletionSource
import app.observe.NotifyTask
import app.pages.ByteSink
import app.pages.PageItem
import app.pages.PageLoader
import app.pages.PageState
import app.profiles.ProfileConfigSupplier
import app.quirks.QuirkRegistry
import app.recording.ControllerCallback
import app.recording.OutputSettings
import app.camerax.sizes.PlayerController
import app.camerax.sizes.SessionHolder
import app.recording.SetupState
import app.recording.StateListener
import app.recording.TaskResolver
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import app.session.OutputSession
import app.session.SessionController
import app.session.SessionObserver
import effect.SurfaceEdge
import app.state.StateFlag
import app.tasks.SwitchTask
import androidx.core.util.Preconditions
import androidx.core.util.Supplier
import app.video.VideoConfigBuilder
import com.solretra.zfdcegdky.np.NPStringFog
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame

/**
 * Runs one of several deferred actions, chosen by [kind], on the three captured values.
 */
class SwitchRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {

    // The callback is accepted but not stored.
    constructor(
        scheduler: DefaultScheduler?,
        context: TransportContext?,
        callback: TransportScheduleCallback?,
        event: EventInternal?,
    ) : this(scheduler, context, event, 3)

    // The code is accepted but not stored.
    constructor(
        listener: Listener?,
        code: Int,
        tag: String?,
        error: Throwable?,
    ) : this(error, listener, tag, 21)

    /**
     * Every branch casts without checking, so a value of the wrong type for its kind fails with
     * ClassCastException when run() executes, not when the runnable is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind not listed, including negatives and values above 28, falls to the final branch,
        // which writes second to the stream held by first.
        when (kind) {
            // A non-null throwable wins even if a list was also captured, and a null throwable
            // with a null list still calls onSuccess(null).
            0 -> {
                val throwable = first as Throwable?
                val connectionKey = second as ConnectionKey
                val userIds = third as List<*>?
                if (throwable != null) {
                    connectionKey.callback.onError(throwable)
                } else {
                    connectionKey.callback.onSuccess(userIds)
                }
            }
            1 -> {
                val active = first as ArrayList<ActiveSession>
                val observer = second as androidx.lifecycle.Observer<Any?>
                val interviewUuid = third as String?
                try {
                    // Only the first session whose id equals the uuid is touched. No match or a
                    // null stateData ends quietly, and an IllegalArgumentException from removal is
                    // swallowed, so this branch never fails.
                    active.firstOrNull { it.id() == interviewUuid }
                        ?.stateData()
                        ?.removeObserver(observer)
                } catch (_: IllegalArgumentException) {
                }
            }
            // These kinds always throw UnsupportedOperationException when run.
            2, 3, 7, 8, 9, 19, 20 -> throw UnsupportedOperationException()
            4 -> {
                val condition = first as StateFlag
                val body = second as Runnable
                val elsebody = third as Runnable
                // Exactly one of the two runnables runs, chosen by reading active at run time
                // rather than when the runnable was built.
                if (condition.active) body.run() else elsebody.run()
            }
            // Passes the edge and the map entry to submitCapture on first without inspecting them.
            5 -> (first as com.google.firebase.messaging.B_2).submitCapture(second as SurfaceEdge, third as Map.Entry<*, *>)
            // Same choice as kind 4, but gated on FlagHolder.enabled.
            6 -> {
                val condition = first as FlagHolder
                val body = second as Runnable
                val elsebody = third as Runnable
                if (condition.enabled) body.run() else elsebody.run()
            }
            10 -> {
                val serviceJob = first as com.google.firebase.messaging.EnhancedIntentService
                val intent = second as Intent?
                val taskCompletionSource = third as TaskCompletionSource<Any?>
                // The finally block completes the task with null even when handleIntent throws, so
                // waiters are released; the exception still propagates out of run().
                try {
                    serviceJob.handleIntent(intent)
                } finally {
                    taskCompletionSource.setResult(null)
                }
            }
            11 -> {
                val this_ = first as ControllerCallback
                val capturerPost = second as SurfaceRequest
                val mediaFinderAdapter = third as SourceInfo
                run first@{
                    // A surface future that is already done means no new setup starts, and the
                    // branch falls through to the warning below.
                    if (capturerPost.surface.isDone) {
                        return@first
                    }
                    val mediaHelper = this_.controller.setupTask
                    // Ordinals 0, 2 and 4 always go on to a new setup. Ordinals 1 and 3 return
                    // early only when the current task holds this exact request (by identity, not
                    // equals) and no restart is pending. Any other ordinal throws
                    // IllegalStateException naming the state.
                    when ((mediaHelper.state as SetupState).ordinal) {
                        0, 2, 4 -> {}
                        1, 3 -> if (
                            mediaHelper.request === capturerPost && !this_.controller.hasPendingRestart()
                        ) {
                            return@first
                        }
                        else -> throw IllegalStateException(
                            NPStringFog.decode("") +
                            mediaHelper.state +
                            NPStringFog.decode("")
                        )
                    }
                    // The new task shares the controller's codec source and both executors; from
                    // here on the branch always ends by storing it as setupTask.
                    val task = EncoderSetup(
                        this_.controller.codecSource,
                        this_.controller.sequentialExecutor,
                        this_.controller.executor,
                    )
                    val localSettings = PlayerController.resolveSettings(this_.controller.outputSource) as OutputSettings
                    val recordingOptions = capturerPost.dynamicRange
                    // The dynamic range, output settings and controller profiles decide the mime
                    // type and optional profile used to pick the config supplier below.
                    val resolved = ConfigResolver.resolve(
                        recordingOptions,
                        localSettings,
                        this_.controller.profiles,
                    )
                    val outputOptions2 = localSettings.spec
                    val finderAdapter = capturerPost.resolution
                    val defaultDataSpace = capturerPost.frameRateRange
                    val profile = resolved.profile
                    // With a resolved profile, the profile-aware supplier is filled field by
                    // field; without one, the default supplier gets the same values except the
                    // profile.
                    val videoOutputConfigBuilder: Supplier<*> =
                        if (profile != null) {
                            val supplier = ProfileConfigSupplier()
                            supplier.mimeType = resolved.mimeType
                            supplier.sourceInfo = mediaFinderAdapter
                            supplier.spec = outputOptions2
                            supplier.resolution = finderAdapter
                            supplier.profile = profile
                            supplier.dynamicRange = recordingOptions
                            supplier.frameRateRange = defaultDataSpace
                            supplier
                        } else {
                            DefaultConfigSupplier(
                                resolved.mimeType,
                                mediaFinderAdapter,
                                outputOptions2,
                                finderAdapter,
                                recordingOptions,
                                defaultDataSpace,
                            )
                        }
                    var finderConfig = videoOutputConfigBuilder.get() as VideoConfig
                    val quirkEnabled = this_.controller.dataSpaceQuirkEnabled
                    // Only a DEFAULT data space is rewritten, and only when the controller flag is
                    // on and the device registry has the quirk. The config is then copied field by
                    // field and rebuilt, so every other value stays as resolved.
                    if (finderConfig.dataSpace == DataSpace.DEFAULT) {
                        val quirk = QuirkRegistry.DEVICE.getProvider(MediaCodecDefaultDataSpaceQuirk::class.java)
                            as MediaCodecDefaultDataSpaceQuirk?
                        if (quirkEnabled && quirk != null) {
                            val builder = VideoConfigBuilder()
                            builder.mimeType = finderConfig.mimeType
                            builder.profile = finderConfig.profile
                            builder.timebase = finderConfig.timebase
                            builder.resolution = finderConfig.resolution
                            builder.colorFormat = finderConfig.colorFormat
                            builder.dataSpace = finderConfig.dataSpace
                            builder.frameRate = finderConfig.frameRate
                            builder.captureFrameRate = finderConfig.captureFrameRate
                            builder.keyFrameInterval = finderConfig.keyFrameInterval
                            builder.bitrate = finderConfig.bitrate
                            // Replaces the data space copied just above; this is the one change
                            // the rebuilt config carries.
                            builder.dataSpace = DataSpace.OVERRIDE
                            finderConfig = builder.build()
                        }
                    }
                    // The controller keeps this final config even if the task below fails to
                    // start.
                    this_.controller.videoConfig = finderConfig
                    val result: CompletableFuture<*> =
                        if ((task.state as SetupState).ordinal != 0) {
                            FailedResult(
                                IllegalStateException(
                                    NPStringFog.decode("") + task.state
                                ),
                                1,
                            )
                        } else {
                            task.state = SetupState.INITIALIZING
                            // The stored request is what a later run of this kind compares by
                            // identity in the ordinal 1 and 3 check.
                            task.request = capturerPost
                            Logger.debug(NPStringFog.decode(""), NPStringFog.decode("") + task)
                            // Both futures wrap a TaskResolver over the same task and differ only
                            // in the 0 or 1 selector.
                            task.primaryFuture = FutureAdapter.create(TaskResolver(task, 0))
                            task.secondaryFuture = FutureAdapter.create(TaskResolver(task, 1))
                            val output = FutureAdapter.create(
                                SwitchTask(task, capturerPost, finderConfig, 9),
                            )
                            // MediaHelper is notified on the task's own executor, while the
                            // wrapped chain is what the controller callback below observes.
                            FutureChains.addCallback(output, MediaHelper(task), task.executor as Executor)
                            FutureChains.wrap(output)
                        }
                    val controller = this_.controller
                    // The task replaces setupTask whether it started or failed, so the next
                    // request is compared against it.
                    controller.setupTask = task
                    // The outcome of either the started chain or the failed result goes to
                    // MultiCallback kind 20 on the controller's sequential executor.
                    FutureChains.addCallback(
                        result,
                        MultiCallback(
                            this_,
                            task,
                            20,
                            false,
                        ),
                        controller.sequentialExecutor,
                    )
                    // Returns from run() itself, skipping the warning, which only the early exits
                    // above reach.
                    return
                }
                // Logs the request, whether its surface is done, and the current setup task
                // whenever no new setup was started.
                Logger.warn(
                    NPStringFog.decode(""),
                    NPStringFog.decode("") + capturerPost + NPStringFog.decode("") +
                    capturerPost.surface.isDone + NPStringFog.decode("") +
                    this_.controller.setupTask + NPStringFog.decode("")
                )
            }
            12 -> {
                val isReleased = first as AtomicBoolean
                val this_: ListenerRegistry = second as ListenerRegistryImpl
                val listener = third as StateListener?
                val logLevel = ThreadCheck.isMainThread()
                // Off the main thread, checkState throws before anything is marked released.
                Preconditions.checkState(logLevel, NPStringFog.decode(""))
                // The released flag is set before removal. The listener is removed from both the
                // owner's list and this registry's own list; an absent listener leaves both
                // unchanged.
                isReleased.set(true)
                this_.owner.listeners.remove(listener)
                this_.listeners.remove(listener)
            }
            // Kinds 13 to 16 only pass their three values, cast as shown, to static helpers of the
            // plugin and web view client classes.
            13 -> {
                FlutterFirebaseCorePlugin.n(
                    first as FlutterFirebaseCorePlugin,
                    second as AppConfig?,
                    third as TaskCompletionSource<Any?>?
                )
            }
            14 -> {
                FlutterFirebaseMessagingPlugin.p(
                    first as FlutterFirebaseMessagingPlugin,
                    second as Map<String, Any?>?,
                    third as TaskCompletionSource<Any?>?
                )
            }
            15 -> {
                WebViewClientProxyApi.WebViewClientImpl.e(
                    first as WebViewClientProxyApi.WebViewClientImpl,
                    second as WebView?,
                    third as WebResourceRequest?
                )
            }
            16 -> {
                WebViewClientProxyApi.WebViewClientImpl.s(
                    first as WebViewClientProxyApi.WebViewClientImpl,
                    second as WebView?,
                    third as ClientCertRequest?
                )
            }
            17 -> {
                val this_ = first as OutputSession
                val event = second as Executor?
                val this__ = third as MultiCallback?
                when (this_.state.ordinal) {
                    // The executor and callback are stored only while the state ordinal is 0.
                    // Ordinals 1 and 2 throw AssertionError, and any higher ordinal leaves the
                    // session unchanged.
                    0 -> {
                        this_.callbackExecutor = event
                        this_.callback = this__
                    }
                    1, 2 -> throw AssertionError(
                        NPStringFog.decode("")
                    )
                }
            }
            18 -> {
                val this_ = first as SessionController
                val event = second as SessionHolder?
                val outputConfigId = third as Executor?
                val session = this_.session
                // A closed session fails this check before anything changes; otherwise it is reset
                // and then given the new holder and executor.
                Preconditions.checkState(!session.closed.get(), NPStringFog.decode(""))
                session.reset()
                session.holder = event
                session.executor = outputConfigId
                // On API 29 and above, any existing observer is unregistered and then reused, with
                // a new one made only when none exists. It is then registered with the new
                // executor, so repeated calls keep a single registration.
                if (Build.VERSION.SDK_INT >= 29) {
                    val observer = session.observer
                    if (observer != null) {
                        Api29Impl.unregister(session.target, observer)
                    }
                    if (session.observer == null) {
                        session.observer = SessionObserver(session)
                    }
                    Api29Impl.register(session.target, outputConfigId, session.observer)
                }
            }
            // Filled by the four-argument listener constructor, which places the error in first,
            // the listener in second and the tag in third.
            21 -> {
                val event = second as Listener
                val tag = third as String?
                val throwable = first as Throwable?
                event.onEvent(Event(tag, throwable))
            }
            // Stops or flushes the codec unless it is in ERROR, runs the callback, then releases,
            // resets or restarts according to the state read after the callback.
            22 -> {
                val op = first as CodecController
                val updates = second as ArrayList<*>
                val onStopped = third as Runnable
                val msg = NPStringFog.decode("")
                if (op.codecState != CodecState.ERROR) {
                    // Non-empty updates only add a debug log; they do not change the path taken.
                    if (!updates.isEmpty()) {
                        Logger.debug(op.tag, NPStringFog.decode(""))
                    }
                    // A surface input that has not ended, on a device without the crash quirk, is
                    // stopped or flushed according to stopRequired and marks skipReset. Every
                    // other non-error case simply stops the codec.
                    if (op.input is SurfaceInput &&
                        !op.inputEnded &&
                        QuirkRegistry.DEVICE.getProvider(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null
                    ) {
                        if (op.stopRequired) {
                            Logger.debug(op.tag, msg)
                            op.codec.stop()
                        } else {
                            Logger.debug(
                                op.tag,
                                NPStringFog.decode("")
                            )
                            op.codec.flush()
                        }
                        // Makes the later resetCodec call be skipped on this path.
                        op.skipReset = true
                    } else {
                        Logger.debug(op.tag, msg)
                        op.codec.stop()
                    }
                }
                onStopped.run()
                // The state is read after onStopped runs, so the callback decides what follows.
                // For example, PENDING_START_PAUSED leads to CONFIGURED, then start, then pause;
                // PENDING_RELEASE releases without reset.
                val targetState = op.codecState
                if (targetState == CodecState.PENDING_RELEASE) {
                    op.release()
                } else {
                    if (!op.skipReset) {
                        op.resetCodec()
                    }
                    op.setState(CodecState.CONFIGURED)
                    if (targetState == CodecState.PENDING_START ||
                        targetState == CodecState.PENDING_START_PAUSED
                    ) {
                        op.start()
                        if (targetState == CodecState.PENDING_START_PAUSED) {
                            op.pause()
                        }
                    }
                }
            }
            23 -> {
                val table = first as ObserverTable
                val observer = second as StateObserver
                val executor = third as Executor
                val observers = table.observers
                // put replaces any executor stored earlier for the same observer. The value held
                // at registration is then delivered once on the given executor through NotifyTask
                // kind 6.
                observers.put(observer, executor)
                val value = table.value
                executor.execute(NotifyTask(6, observer, value))
            }
            24 -> {
                val event = second as Executor
                val listener = third as Listener?
                val state = (first as CodecCallback).controller
                // Nothing is sent when the codec is in ERROR. A null listener makes requireNonNull
                // throw NullPointerException, which the catch does not cover, while an executor
                // that rejects the call is only logged.
                if (state.codecState != CodecState.ERROR) {
                    try {
                        Objects.requireNonNull(listener)
                        event.execute(ListenerCall(listener, 1))
                    } catch (e: RejectedExecutionException) {
                        Logger.error(
                            state.tag,
                            NPStringFog.decode(""),
                            e,
                        )
                    }
                }
            }
            // Kinds 25 and 26 only pass their values, cast as shown, to static renderer helpers.
            25 -> {
                EglRenderer.e(
                    first as EglRenderer,
                    second as CountDownLatch?,
                    third as EglRenderer.FrameListener?
                )
            }
            26 -> {
                val drawMatrix = second as VideoFrame.I420Buffer?
                val frame = third as VideoFrame?
                VideoFileRenderer.d(first as VideoFileRenderer, drawMatrix, frame)
            }
            // A null result is skipped; otherwise the error is sent with a null details object.
            27 -> {
                val result = first as MethodChannel.Result?
                val errorCode = second as String?
                val errorMessage = third as String?
                result?.error(errorCode, errorMessage, null)
            }
            28 -> {
                val triggerScreenSize = first as PageLoader
                val propUrl = second as String?
                val triggeredVideoIndex = third as PageItem
                // The url is updated first. When the item has content, it is cached under the
                // item's index and the view is marked dirty; the view is refreshed in both cases.
                val pageState = triggerScreenSize.owner.current as PageState
                val view = pageState.view
                pageState.url = propUrl
                val content = triggeredVideoIndex.content()
                if (content != null) {
                    val registry = view.registry
                    val index = triggeredVideoIndex.index()
                    // put overwrites any entry already cached at the same index.
                    registry.cache.entries.put(index, content)
                    view.dirty = true
                }
                view.refresh()
            }
            else -> {
                val h264File = first as ByteSink
                val dispatcherBuffer = second as ByteArray?
                try {
                    // Writes the whole array to the sink's stream. Any exception, including the
                    // one raised for a null array, is swallowed, so this branch never fails.
                    h264File.stream.write(dispatcherBuffer)
                } catch (_: Exception) {
                }
            }
        }
    }
}
