package app.vision.detect;

import app.codec2.LogEvent;
import app.codec2.Mode;
import app.codec2.ThrottledUploader;
import app.codec2.TrackerEvent;
import app.logging.Request;

import java.util.HashMap;

import shared.ErrorCode;
import shared.LoggedFormat;
import shared.LoggedType;

/** The detector's log helpers: a module load's result, and the logged names of barcode formats and value types. */
public final class LogUtils {
    /** Barcode formats by their number (1, 2, 4, ... 4096), as the detector reports them. */
    public static final HashMap FORMAT_CODES = new HashMap();
    /** Barcode value types by their number (0 to 12). */
    public static final HashMap TYPE_CODES = new HashMap();

    static {
        LoggedFormat[] formats = LoggedFormat.values();
        for (int i = 1; i < formats.length; i++) {
            FORMAT_CODES.put(1 << (i - 1), formats[i]);
        }
        LoggedType[] types = LoggedType.values();
        for (int i = 0; i < types.length; i++) {
            TYPE_CODES.put(i, types[i]);
        }
    }

    public static void logLoadResult(ThrottledUploader logger, ErrorCode errorCode) {
        logger.send(() -> {
            LogEvent builder = new LogEvent();
            builder.mode = DetectorInfo.useLegacyMode() ? Mode.LEGACY : Mode.STANDARD;
            builder.options = errorCode;
            return new Request(builder, 1);
        }, TrackerEvent.MODULE_LOAD);
    }
}
