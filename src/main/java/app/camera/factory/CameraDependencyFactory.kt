/*
 * Builds one of several camera-related objects on demand, choosing which one by a numeric case id
 * and casting an untyped input to the type that case expects. Each invoke call reads its input
 * once and returns one of these: a looked-up holder, handler or executor; a new provider, adapter
 * or wrapper; a setting mapped to a small Int; output sizes; a package-based string; a stream
 * configuration map; or a camera manager. Case 12 does the most work: it blocks on a future for
 * the quirk settings, tests each camera quirk against build fields and lens facing, and wraps the
 * matches in a Quirks registry. Nothing is cached, so every call repeats its work.
 */
package app.camera.factory

import app.camera.CameraDeviceHolder
import app.camera.ZslCaptureController
import app.camera.state.CameraStateHolder
import app.camera2.LogicalCameraCheck
import app.capture.CaptureCallback
import app.capture.CaptureCallbackAdapter
import app.core.CameraCharacteristicsSource
import app.device.CodecFlags
import app.device.CodecQuirks
import app.device.CodecStatus
import app.di.ServiceContainer
import app.dispatch2.QuirkSettingsHolder
import app.dispatch2.QuirkSet
import app.dispatch2.Quirks
import app.executor.ExecutorProvider
import app.image.ImageSourceHolder
import app.media.Logger
import app.preview.PreviewWrapper
import app.provider.CameraProvider
import app.setting.CaptureSettingHolder
import app.setting.type.CaptureSetting
import app.system.CameraServiceHost
import render.provider.RenderQueueProvider
import render.queue.RenderConfig
import render.queue.RenderQueue

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.Size

import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk

import com.solretra.zfdcegdky.np.NPStringFog

import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

import kotlin.time.AbstractLongTimeSource

/**
 * Pairs one input with one case id, and runs the matching case when invoked as a zero-argument
 * function. The input must have the type that its case casts to, or the cast throws
 * ClassCastException at invoke time rather than at construction.
 */
class CameraDependencyFactory(
    val input: Any?,
    val caseId: Int
) : () -> Any? {
    /**
     * Returns Any? because the cases produce unrelated types, so each caller must cast the result
     * to the type its own case id yields.
     */
    override fun invoke(): Any? {
        // Used only by the logging in cases 11 and 12, which both check Logger.isLoggable with it
        // before writing.
        val tag = NPStringFog.decode("")

        // Ids 0 to 15 have their own branches, and any other id falls to the final branch, which
        // reads the input as a RenderQueue and returns its RenderConfig.
        return when (caseId) {
        // The value from provider.get() must be a CameraStateHolder, or this cast throws.
        0 -> (input as ProviderHolder).provider.get() as CameraStateHolder
        // The input is a function that is called on every invoke, and its result must be a
        // Handler.
        1 -> (input as () -> Any?).invoke() as Handler
        2 -> (input as ExecutorProvider).invoke() as Executor
        // Builds a new CameraProvider on each call, so two invokes give two separate instances.
        3 -> CameraProvider(input as Context)
        // Maps each CaptureSetting to a fixed Int from 0 to 4, so FPS_RANGE yields 1 and
        // RECORDING_QUALITY yields 4. This when is used as a value, so it must cover every
        // constant, and a new CaptureSetting constant needs its own branch here.
        4 -> when ((input as CaptureSettingHolder).setting()) {
        
            CaptureSetting.DYNAMIC_RANGE -> 0
            CaptureSetting.FPS_RANGE -> 1
            CaptureSetting.VIDEO_STABILIZATION -> 2
            CaptureSetting.IMAGE_FORMAT -> 3
            CaptureSetting.RECORDING_QUALITY -> 4
        }
        // Wraps the given callback in a new adapter on each call.
        5 -> CaptureCallbackAdapter(input as CaptureCallback)
        // Returns a time mark taken from the given source at the moment of this call.
        6 -> (input as AbstractLongTimeSource).markNow()
        // Asks for sizes with format code 34, the same code that case 11 uses. Unlike case 11, the
        // result is returned as it comes, so it may be null.
        7 -> (input as ImageSourceHolder).imageSource.outputSizes(34)
        8 -> PreviewWrapper((input as CameraDeviceHolder).renderTarget)
        // Reads the stream configuration map from the characteristics. A missing map throws
        // IllegalStateException, so this case never returns null.
        9 -> ((input as ZslCaptureController).characteristics as CharacteristicsSource)
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) as StreamConfigurationMap?
            ?: throw IllegalStateException(NPStringFog.decode(""))

        // Builds a string made of a context's package name followed by a fixed suffix.
        10 -> buildString {
        
            val shareManager = input as ShareManager
            // Prefer the activity's package, fall back to the application context.
            val context: Context = (shareManager.activity as Activity?) ?: (shareManager.context as Context)
            // The package name comes from whichever context the line above chose.
            append(context.packageName)
        
            append(NPStringFog.decode(""))
        
        }
        11 -> {
            // outputSizes may give null. It is turned into an empty list so that callers always
            // get a List, and a device with no sizes for this format yields [].
            val sizes: Array<Size>? = (input as CamcorderProfileResolutionQuirk).a.outputSizes(34)
            val sizeList = sizes?.asList() ?: emptyList()
            // The debug check comes first, so the message is built and logged only when DEBUG
            // logging is on for this tag.
            if (Logger.isLoggable(Log.DEBUG, tag)) {
                Log.d(tag, NPStringFog.decode("") + sizeList)
            }
            sizeList
        }
        12 -> {
            val serviceContainer = input as ServiceContainer

            // get() blocks the calling thread until the quirk settings future completes, so this
            // case should not run where blocking is not allowed.
            val quirkSet = try {
                QuirkSettingsHolder.instance.source.quirksFuture().get() as QuirkSet
            } catch (exception: ExecutionException) {
                throw AssertionError(NPStringFog.decode(""), exception)
            } catch (exception: InterruptedException) {
                throw AssertionError(NPStringFog.decode(""), exception)
            }

            // Quirks are added in the order of the checks below, so the registry and its logged
            // summary list them in that order.
            val quirks = ArrayList<Any>()

            val component = serviceContainer.component
            // When there is no component, every check is skipped, an error is logged and an empty
            // Quirks is returned.
            if (component != null) {
                // Each check passes a quirk class and a device-derived Boolean to
                // quirkSet.isEnabled, and the quirk is added only when that call returns true.
                if (quirkSet.isEnabled(
                        AeFpsRangeLegacyQuirk::class.java,
                        CameraCharacteristicsSource.isLegacyDevice(component)
                    )
                ) {
                    quirks.add(AeFpsRangeLegacyQuirk(component))
                }

                // Read once and reused. Vendor checks compare it, or Build.BRAND, against the
                // expected name with ignoreCase set to true.
                val manufacturer = Build.MANUFACTURER
                val vendor = NPStringFog.decode("")

                // All three conditions must hold: the vendor matches, the SDK is below TIRAMISU,
                // and the lens faces front. A null LENS_FACING compares unequal, which makes the
                // condition false.
                if (quirkSet.isEnabled(
                        AfRegionFlipHorizontallyQuirk::class.java,
                        (manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(AfRegionFlipHorizontallyQuirk())
                }

                // The legacy check runs here although its result is not used.
                CameraCharacteristicsSource.isLegacyDevice(component)
                // The device-derived value is the constant false here, so whether this quirk is
                // added depends only on how quirkSet treats that input.
                if (quirkSet.isEnabled(
                        AspectRatioLegacyApi21Quirk::class.java,
                        false
                    )
                ) {
                    quirks.add(AspectRatioLegacyApi21Quirk())
                }

                // Unlike most quirks, this one is built with the container's settings. Case 11
                // reads its field a.
                if (quirkSet.isEnabled(
                        CamcorderProfileResolutionQuirk::class.java,
                        CameraCharacteristicsSource.isLegacyDevice(component)
                    )
                ) {
                    quirks.add(CamcorderProfileResolutionQuirk(serviceContainer.settings))
                }

                // The model is uppercased with Locale.ROOT so that the match does not change with
                // the default locale, such as the Turkish dotless i. It must then equal an entry
                // exactly, and the lens must face back.
                if (quirkSet.isEnabled(
                        CameraNoResponseWhenEnablingFlashQuirk::class.java,
                        CameraNoResponseWhenEnablingFlashQuirk.a.contains(Build.MODEL.uppercase(Locale.ROOT))
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
                }

                // Passes the constant false, as the AspectRatio check does.
                if (quirkSet.isEnabled(
                        CaptureSessionStuckQuirk::class.java,
                        false
                    )
                ) {
                    quirks.add(CaptureSessionStuckQuirk())
                }

                // Passes the constant true, so this quirk does not depend on the device.
                if (quirkSet.isEnabled(
                        CloseCaptureSessionOnVideoQuirk::class.java,
                        true
                    )
                ) {
                    quirks.add(CloseCaptureSessionOnVideoQuirk())
                }

                // This quirk depends only on whether the component reports a legacy device.
                if (quirkSet.isEnabled(
                        ConfigureSurfaceToSecondarySessionFailQuirk::class.java,
                        CameraCharacteristicsSource.isLegacyDevice(component)
                    )
                ) {
                    quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                }

                // Passes the constant true, as the CloseCaptureSession check does.
                if (quirkSet.isEnabled(
                        FinalizeSessionOnCloseQuirk::class.java,
                        true
                    )
                ) {
                    quirks.add(FinalizeSessionOnCloseQuirk())
                }

                // Uses startsWith, not exact equality. If the list held "XY", the model "xy12"
                // would become "XY12" and match. The lens must also face back.
                if (quirkSet.isEnabled(
                        FlashTooSlowQuirk::class.java,
                        FlashTooSlowQuirk.a.any { model -> Build.MODEL.uppercase(Locale.ROOT).startsWith(model as String) }
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(FlashTooSlowQuirk())
                }

                // The lowercased model must exactly match an entry, and the lens must face front.
                if (quirkSet.isEnabled(
                        ImageCaptureFailWithAutoFlashQuirk::class.java,
                        ImageCaptureFailWithAutoFlashQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT))
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(ImageCaptureFailWithAutoFlashQuirk())
                }

                // Two ways to match: a model in list b with a front lens, or a model in list a
                // with any lens facing. The parentheses keep the lens test tied to list b only.
                if (quirkSet.isEnabled(
                        ImageCaptureFlashNotFireQuirk::class.java,
                        (ImageCaptureFlashNotFireQuirk.b.contains(Build.MODEL.lowercase(Locale.ROOT))
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_FRONT)
                                || ImageCaptureFlashNotFireQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT))
                    )
                ) {
                    quirks.add(ImageCaptureFlashNotFireQuirk())
                }

                // The uppercased model must be in the list, and the lens must face back.
                if (quirkSet.isEnabled(
                        ImageCaptureWashedOutImageQuirk::class.java,
                        ImageCaptureWashedOutImageQuirk.a.contains(Build.MODEL.uppercase(Locale.ROOT))
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(ImageCaptureWashedOutImageQuirk())
                }

                // The lowercased model must be in the list, and the lens must face back.
                if (quirkSet.isEnabled(
                        ImageCaptureWithFlashUnderexposureQuirk::class.java,
                        ImageCaptureWithFlashUnderexposureQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT))
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
                }

                // Matches on Build.DEVICE rather than Build.MODEL, so this check keys on the
                // device name.
                if (quirkSet.isEnabled(
                        JpegHalCorruptImageQuirk::class.java,
                        JpegHalCorruptImageQuirk.a.contains(Build.DEVICE.lowercase(Locale.ROOT))
                    )
                ) {
                    quirks.add(JpegHalCorruptImageQuirk())
                }

                // Adds the existing object held in JpegCaptureDownsizingQuirk.a instead of
                // building a new one.
                val downsizingQuirk = JpegCaptureDownsizingQuirk.a
                if (quirkSet.isEnabled(
                        JpegCaptureDownsizingQuirk::class.java,
                        JpegCaptureDownsizingQuirk.b.contains(Build.MODEL.lowercase(Locale.ROOT))
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    // The object fetched above is added only when the front-lens model check
                    // passes.
                    quirks.add(downsizingQuirk)
                }

                // Depends only on the legacy-device result.
                if (quirkSet.isEnabled(
                        PreviewOrientationIncorrectQuirk::class.java,
                        CameraCharacteristicsSource.isLegacyDevice(component)
                    )
                ) {
                    quirks.add(PreviewOrientationIncorrectQuirk())
                }

                // Passes the constant false.
                if (quirkSet.isEnabled(
                        TextureViewIsClosedQuirk::class.java,
                        false
                    )
                ) {
                    quirks.add(TextureViewIsClosedQuirk())
                }

                // Exact equality against the uppercased model, written with any, and the lens must
                // face front.
                if (quirkSet.isEnabled(
                        TorchFlashRequiredFor3aUpdateQuirk::class.java,
                        TorchFlashRequiredFor3aUpdateQuirk.a.any {
                            Build.MODEL.uppercase(Locale.ROOT) == it
                        } && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(TorchFlashRequiredFor3aUpdateQuirk())
                }

                val yuvShiftVendor = NPStringFog.decode("")
                val yuvShiftLastVendor = NPStringFog.decode("")
                // Several vendor-and-model pairs are ORed together, so any single pair enables the
                // quirk. Every comparison ignores case.
                if (quirkSet.isEnabled(
                        YuvImageOnePixelShiftQuirk::class.java,
                        ((manufacturer.equals(yuvShiftVendor, true) || Build.BRAND.equals(yuvShiftVendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(yuvShiftLastVendor, true) || Build.BRAND.equals(yuvShiftLastVendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                    )
                ) {
                    quirks.add(YuvImageOnePixelShiftQuirk())
                }

                val videoBoundVendor = NPStringFog.decode("")
                val stretchVendor = NPStringFog.decode("")
                // Built the same way as the check above: any one vendor-and-model pair enables it,
                // and each comparison ignores case.
                if (quirkSet.isEnabled(
                        PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java,
                        ((manufacturer.equals(videoBoundVendor, true) || Build.BRAND.equals(videoBoundVendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                                || ((manufacturer.equals(stretchVendor, true) || Build.BRAND.equals(stretchVendor, true))
                                && "".equals(Build.MODEL, true))
                                || ((manufacturer.equals(vendor, true) || Build.BRAND.equals(vendor, true))
                                && NPStringFog.decode("").equals(Build.MODEL, true))
                    )
                ) {
                    quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                }

                // Matches on vendor alone, so every model from that manufacturer or brand
                // qualifies.
                if (quirkSet.isEnabled(
                        PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java,
                        manufacturer.equals(videoBoundVendor, true) ||
                                Build.BRAND.equals(videoBoundVendor, true)
                    )
                ) {
                    quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                }

                // Needs the vendor match and a legacy device together.
                if (quirkSet.isEnabled(
                        QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java,
                        (manufacturer.equals(vendor, true) ||
                                Build.BRAND.equals(vendor, true))
                                && CameraCharacteristicsSource.isLegacyDevice(component)
                    )
                ) {
                    quirks.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                }

                // True if any codec check holds, or if the given model runs SDK level Q. The terms
                // are evaluated left to right and stop at the first true one.
                val isVideoCaptureBound = (CodecQuirks.isLegacy()
                        || CodecQuirks.isBroken()
                        || CodecQuirks.isSlow()
                        || CodecQuirks.isDelayed()
                        || (NPStringFog.decode("").equals(Build.MODEL, true) &&
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
                        || CodecQuirks.isStuck()
                        || CodecQuirks.isFlashBug()
                        || CodecQuirks.isNoisy()
                        || CodecFlags.isEnabled())

                // The combined flag from above is the only device input for this quirk.
                if (quirkSet.isEnabled(
                        ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java,
                        isVideoCaptureBound
                    )
                ) {
                    quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                }

                // Read once and shared by the next two checks.
                val model = Build.MODEL
                // The model must match with case ignored, and the lens must face front.
                if (quirkSet.isEnabled(
                        TemporalNoiseQuirk::class.java,
                        NPStringFog.decode("").equals(model, true)
                                && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(TemporalNoiseQuirk())
                }

                // Any of three conditions enables it: the lowercased model is in the list, the
                // codec flag is set, or the vendor-and-model pair matches.
                if (quirkSet.isEnabled(
                        ImageCaptureFailedForVideoSnapshotQuirk::class.java,
                        ImageCaptureFailedForVideoSnapshotQuirk.a.contains(model.lowercase(Locale.ROOT))
                                || CodecFlags.isEnabled()
                                || ((manufacturer.equals(videoBoundVendor, true) || Build.BRAND.equals(videoBoundVendor, true))
                                && NPStringFog.decode("").equals(model, true))
                    )
                ) {
                    quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
                }

                // Depends only on the codec status check.
                if (quirkSet.isEnabled(
                        AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java,
                        CodecStatus.isActive()
                    )
                ) {
                    quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                }

                // A lowercase prefix match on the model, together with a back-facing lens.
                if (quirkSet.isEnabled(
                        UltraWideFlashCaptureUnderexposureQuirk::class.java,
                        UltraWideFlashCaptureUnderexposureQuirk.a.any { prefix ->
                            Build.MODEL.lowercase(Locale.ROOT).startsWith(prefix as String)
                        } && ((component as CharacteristicsSource).get(CameraCharacteristics.LENS_FACING) as Int?) == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(UltraWideFlashCaptureUnderexposureQuirk())
                }

                // Wraps everything collected into one registry and logs a summary of it.
                val registry = Quirks(quirks)
                val summary = NPStringFog.decode("") + Quirks.describe(registry)
                Logger.log(NPStringFog.decode(""), summary)
                // Returns from invoke directly, so the error log below runs only when the
                // component was null.
                return registry
            }

            // Writes the error only when ERROR logging is on for the tag. The empty registry is
            // returned either way.
            if (Logger.isLoggable(Log.ERROR, tag)) {
                Log.e(tag, NPStringFog.decode(""))
            }
            Quirks(quirks)
        }
        // The value from queue.get() must be a RenderQueue, or the cast throws.
        13 -> (input as RenderQueueProvider).queue.get() as RenderQueue
        // Looks up the ultra-wide flash quirk in the container's registry. The result is passed on
        // as it comes.
        14 -> ((input as LogicalCameraCheck).cameraSource as ServiceContainer)
            .registry()
            .lookup(UltraWideFlashCaptureUnderexposureQuirk::class.java)
        // Fetches a system service by name and casts it to CameraManager. A null service makes
        // this non-null cast throw.
        15 -> (input as CameraServiceHost).context.getSystemService(NPStringFog.decode("")) as CameraManager

        else -> (input as RenderQueue).configProvider.get() as RenderConfig
    }
    }
}
