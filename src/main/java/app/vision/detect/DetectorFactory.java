/*
 * Assembles a TrackingDetector for one set of options from four pieces: a VisionDetector fetched
 * from ProcessorFactory, an Executor taken from the holder's provider, a ThrottledUploader picked
 * by legacy mode, and the shared ComponentRegistry.
 */
package app.vision.detect;

import app.infra.ComponentRegistry;
import app.infra.ExecutorHolder;

import app.vision.api.DetectorOptions;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Executor;

import app.codec2.ThrottledUploader;
import app.codec2.UploaderRegistry;

public final class DetectorFactory {
    public final ProcessorFactory processorFactory;
    public final ExecutorHolder executorHolder;
    public final ComponentRegistry detectorContext;

    public DetectorFactory(ProcessorFactory processorFactory, ExecutorHolder executorHolder, ComponentRegistry registry) {
        this.processorFactory = processorFactory;
        this.executorHolder = executorHolder;
        this.detectorContext = registry;
    }

    public final TrackingDetector createDetector(DetectorOptions options) {
        Object defaults = TrackingDetector.DEFAULT_OPTIONS;
        // LazyInstanceMap.get builds the VisionDetector through ProcessorFactory.create on the
        // first request for these options and returns the cached instance after that.
        VisionDetector detector = (VisionDetector) this.processorFactory.get(options);
        options.getClass();
        Executor executor = (Executor) this.executorHolder.provider.get();
        // The uploader name depends on DetectorInfo.useLegacyMode, the same choice
        // ProcessorFactory makes.
        ThrottledUploader throttledUploader = UploaderRegistry.get(true != DetectorInfo.useLegacyMode()
                ? NPStringFog.decode("")
                : NPStringFog.decode(""));
        ComponentRegistry registry = this.detectorContext;
        return new TrackingDetector(options, detector, executor, throttledUploader, registry);
    }
}
