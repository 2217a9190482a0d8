package app.vision.detect;

import android.content.Context;

import app.codec2.ThrottledUploader;
import app.image3.ImageFrame;
import app.vision.api.DetectorOptions;

import com.solretra.zfdcegdky.np.NPStringFog;

import errors.DetectionException;

import java.util.ArrayList;

/**
 * The backend for Play services older than 20.45, which serve barcodes through their older vision module. Loading
 * reports the module unavailable (14), as the remote backend does when it can't have its module.
 */
public final class LegacyDetectorBackend implements DetectorBackend {
    public final Context context;
    public final DetectorOptions options;
    public final ThrottledUploader eventLogger;

    public LegacyDetectorBackend(Context context, DetectorOptions options, ThrottledUploader eventLogger) {
        this.context = context;
        this.options = options;
        this.eventLogger = eventLogger;
    }

    @Override
    public final boolean load() throws DetectionException {
        LogUtils.logLoadResult(this.eventLogger, shared.ErrorCode.MODULE_NOT_AVAILABLE);
        throw new DetectionException(NPStringFog.decode(""), 14);
    }

    @Override
    public final void release() {
    }

    @Override
    public final ArrayList detect(ImageFrame image) throws DetectionException {
        load();
        return new ArrayList();
    }
}
