package app.vision.detect;

import android.content.Context;

import app.availability.AvailabilityBase;

import app.infra.ComponentRegistry;
import app.infra.ProcessorBase;

import moduleloader.ModuleLoader;

import app.vision.api.CameraRequest;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.codec2.ArrayImmutableList;
import app.codec2.ThrottledUploader;
import app.codec2.UploaderRegistry;

public final class ProcessorFactory extends ProcessorBase {
    public final ComponentRegistry detectorContext;

    public ProcessorFactory(ComponentRegistry registry) {
        this.detectorContext = registry;
    }

    @Override
    public final Object createProcessor(Object object) {
        CameraRequest options = (CameraRequest) object;
        ComponentRegistry registry = this.detectorContext;
        Context context = registry.getContext();
        ThrottledUploader throttledUploader = UploaderRegistry.get(true != ListenerHolder.useLegacyMode()
                ? NPStringFog.decode("")
                : NPStringFog.decode(""));
        ArrayImmutableList modules = ErrorEvent.MODULES;
        Processor processor;
        // Without a local module and with an older package version, fall back to HasListener
        if (ModuleLoader.getLocalVersion(context,
                NPStringFog.decode("")) <= 0) {
            AvailabilityBase.DEFAULT_INSTANCE.getClass();
            if (AvailabilityBase.getPackageVersionCode(context) < 204500000) {
                processor = new HasListener(context, options, throttledUploader);
            } else {
                processor = new ErrorEvent(context, options, throttledUploader);
            }
        } else {
            processor = new ErrorEvent(context, options, throttledUploader);
        }
        return new IReportCallback(registry, options, processor, throttledUploader);
    }
}
