package app.vision.detect;

import app.codec2.LogEvent;
import app.codec2.Mode;
import app.codec2.RequestSupplier;
import app.image3.ImageFrame;
import app.logging.Request;

import java.util.Arrays;

import shared.ErrorCode;
import shared.ListBuilder;

/** One detection's log event: its result, latency, the formats and value types found, and the frame's shape. */
public final class InferenceEventSupplier implements RequestSupplier {
    public final VisionDetector detector;
    public final long elapsed;
    public final ErrorCode errorCode;
    public final ListBuilder formats;
    public final ListBuilder types;
    public final ImageFrame image;

    public InferenceEventSupplier(VisionDetector detector, long elapsed, ErrorCode errorCode, ListBuilder formats,
                                  ListBuilder types, ImageFrame image) {
        this.detector = detector;
        this.elapsed = elapsed;
        this.errorCode = errorCode;
        this.formats = formats;
        this.types = types;
        this.image = image;
    }

    @Override
    public final Request getRequest() {
        LogEvent builder = new LogEvent();
        builder.mode = detector.localModule ? Mode.LEGACY : Mode.STANDARD;
        builder.options = Arrays.asList(errorCode, elapsed, formats.build(), types.build(), image.format, image.width,
                image.height);
        return new Request(builder, 1);
    }
}
