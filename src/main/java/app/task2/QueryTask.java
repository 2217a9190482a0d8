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

public final class QueryTask implements Callable {
    public final TrackingDetector connection;
    public final ImageFrame request;

    public QueryTask(TrackingDetector detector, ImageFrame imageFrame) {
        this.connection = detector;
        this.request = imageFrame;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws DetectionException {
        LifecycleCloseable detector = this.connection;
        ImageFrame imageFrame = this.request;
        HashMap hashMap = Trace.BY_NAME;
        TraceSupport.ensureInitialized();
        int i = TraceSettings.mode;
        TraceSupport.ensureInitialized();
        Trace trace;
        if (!Boolean.parseBoolean("")) {
            trace = DefaultTrace.INSTANCE;
        } else {
            HashMap hashMap2 = Trace.BY_NAME;
            String decode = NPStringFog.decode("");
            Object obj = hashMap2.get(decode);
            if (obj == null) {
                hashMap2.put(decode, new Trace(decode));
            }
            trace = (Trace) hashMap2.get(decode);
        }
        trace.start();
        List results;
        try {
            results = detector.source.run(imageFrame);
        } catch (Throwable th) {
            try {
                trace.close();
            } catch (Throwable th2) {
                try {
                    // reflective call on the original throwable, passing the close failure
                    Object[] objArr = {th2};
                    Class[] types = {Throwable.class};
                    Throwable.class.getDeclaredMethod(NPStringFog.decode(""), types).invoke(th, objArr);
                } catch (Exception unused) {
                }
            }
            throw th;
        }
        trace.close();
        return results;
    }
}
