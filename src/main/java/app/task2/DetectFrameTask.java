/*
 * Runs one detection pass over an image frame as a Callable, wrapped in a trace. call picks either
 * the shared DefaultTrace or a named trace from the Trace.BY_NAME registry, starts it, and runs
 * the detector's model source on the frame. The trace is closed on both success and failure, then
 * the result list is returned or the error rethrown.
 */
package app.task2;

import app.media.DefaultTrace;
import app.media.Trace;
import app.media.TraceSettings;
import app.media.TraceSupport;

import errors.DetectionException;
import app.image3.ImageFrame;
import app.vision.detect.TrackingDetector;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class DetectFrameTask implements Callable {
    public final TrackingDetector detector;
    public final ImageFrame frame;

    public DetectFrameTask(TrackingDetector detector, ImageFrame imageFrame) {
        this.detector = detector;
        this.frame = imageFrame;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws DetectionException {
        LifecycleCloseable detector = this.detector;
        ImageFrame imageFrame = this.frame;
        HashMap hashMap = Trace.BY_NAME;
        TraceSupport.ensureInitialized();
        int i = TraceSettings.mode;
        TraceSupport.ensureInitialized();
        Trace trace;
        // When the flag does not parse as true, the shared DefaultTrace is used and the registry
        // is not touched.
        if (!Boolean.parseBoolean("")) {
            trace = DefaultTrace.INSTANCE;
        } else {
            HashMap traces = Trace.BY_NAME;
            String name = NPStringFog.decode("");
            Object existing = traces.get(name);
            // Creates and stores the named trace on first use, so later calls get the same
            // instance back from the map.
            if (existing == null) {
                traces.put(name, new Trace(name));
            }
            trace = (Trace) traces.get(name);
        }
        trace.start();
        List results;
        try {
            results = detector.source.run(imageFrame);
        } catch (Throwable error) {
            try {
                trace.close();
            } catch (Throwable closeError) {
                try {
                    // reflective call on the original throwable, passing the close failure
                    Object[] args = {closeError};
                    Class[] types = {Throwable.class};
                    Throwable.class.getDeclaredMethod(NPStringFog.decode(""), types).invoke(error, args);
                } catch (Exception unused) {
                }
            }
            throw error;
        }
        // Closing after success means each started trace is closed exactly once per call.
        trace.close();
        return results;
    }
}
