/*
 * Builds the VisionDetector that DetectorFactory caches per DetectorOptions. The inherited
 * LazyInstanceMap calls create once for each new options key. create chooses a DetectorBackend
 * from the device state and pairs it with an uploader chosen by legacy mode. It then wraps both
 * with the registry and the options.
 */
package app.vision.detect;

import android.content.Context;

import app.availability.AvailabilityBase;

import app.infra.ComponentRegistry;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;

import moduleloader.ModuleLoader;

import app.vision.api.DetectorOptions;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.codec2.ArrayImmutableList;
import app.codec2.ThrottledUploader;
import app.codec2.UploaderRegistry;

public final class ProcessorFactory extends LazyInstanceMap {
    public final ComponentRegistry detectorContext;

    public ProcessorFactory(ComponentRegistry registry) {
        this.detectorContext = registry;
    }

    @Override
    public final Object create(Object object) {
        DetectorOptions options = (DetectorOptions) object;
        ComponentRegistry registry = this.detectorContext;
        Context context = registry.getContext();
        ThrottledUploader throttledUploader = UploaderRegistry.get(true != DetectorInfo.useLegacyMode()
                ? NPStringFog.decode("")
                : NPStringFog.decode(""));
        ArrayImmutableList modules = RemoteVisionLoader.MODULE_NAMES;
        DetectorBackend processor;
        // Without a local module and with an older package version, fall back to LegacyDetectorBackend
        if (ModuleLoader.getLocalVersion(context,
                NPStringFog.decode("")) <= 0) {
            AvailabilityBase.DEFAULT_INSTANCE.getClass();
            // The legacy backend is used only when no local module version is found and the APK
            // version is below 204500000; every other combination loads RemoteVisionLoader.
            if (AvailabilityBase.getApkVersion(context) < 204500000) {
                processor = new LegacyDetectorBackend(context, options, throttledUploader);
            } else {
                processor = new RemoteVisionLoader(context, options, throttledUploader);
            }
        } else {
            processor = new RemoteVisionLoader(context, options, throttledUploader);
        }
        // The same uploader instance is handed to both the backend and the VisionDetector.
        return new VisionDetector(registry, options, processor, throttledUploader);
    }
}
