/*
 * Builds frames that pair pixel data with width, height, rotation and a format code, either around
 * an android.media.Image (format 35) or around a Bitmap (format -1). fromUri loads a bitmap
 * through the ContentResolver and applies any stored orientation to the pixels, so the frame it
 * returns carries rotation 0; it then reports load metrics. recordMetrics gets a shared uploader
 * under the JsonBuilder class lock and drops the report if the same event type was sent in the
 * last 30 seconds. Otherwise it hands a FrameMetrics record to a background executor. Both
 * constructors validate rotation through checkRotation before storing it.
 */
package app.image3;

import app.media.ActionRunnable;
import telemetry.FrameMetrics;
import telemetry.FrameMetricsBuilder;
import telemetry.ImageFormat;
import app.media.JsonBuilder;
import app.codec2.LogEvent;
import app.codec2.ThrottledUploader;
import app.codec2.TrackerEvent;
import app.codec2.TransportSettings;
import app.logging.Request;
import telemetry.PlaneCount;
import app.reporting.ReportConfigBuilder;
import app.media.ServiceFactory;

import app.session.MediaHelper;

import app.media2.CompletableTask;

import app.infra.BackgroundExecutor;

import app.task2.Defaults;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.Image;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.connection.Preconditions;
import app.connection.PropertyCache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Represents a frame of visual data, backed either by an {@link Image} or by a bitmap.
 * This class encapsulates information about the image, as well as functionality for processing and manipulating the image data.
 */
public final class ImageFrame {
    /**
     * Rotation in degrees; the constructors accept only 0, 90, 180 or 270.
     */
    public final int rotation;
    /**
     * -1 marks a bitmap-backed frame and 35 an Image-backed one; recordMetrics maps -1 to
     * ImageFormat.BITMAP and 35 to ImageFormat.YUV_420_888.
     */
    public final int format;
    public final int width;
    public final int height;
    /**
     * Each constructor sets only one of imageWrapper and bitmap; getPlanes2 treats a null
     * imageWrapper as a bitmap-backed frame.
     */
    public volatile MediaHelper imageWrapper;
    public volatile Bitmap bitmap;

    /**
     * Constructs an ImageFrame from a bitmap.
     *
     * @param bitmap The bitmap to wrap.
     * @param rotation The rotation of the image in degrees.
     */
    public ImageFrame(Bitmap bitmap, int rotation) {
        // Width and height are read from the bitmap itself, so this frame's size always matches
        // its pixels.
        Preconditions.checkNotNull(bitmap);
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        checkRotation(rotation);
        this.rotation = rotation;
        this.format = -1;
    }

    /**
     * Width and height come from the caller rather than from the Image, and the format is fixed at
     * 35 whatever the Image's own format is.
     */
    public ImageFrame(Image image, int width, int height, int rotation) {
        this.imageWrapper = new MediaHelper(image);
        this.width = width;
        this.height = height;
        checkRotation(rotation);
        this.rotation = rotation;
        this.format = 35;
    }

    /**
     * Returns the planes of the wrapped {@link Image}.
     *
     * @return The planes, or null if this frame is not backed by an Image.
     */
    public final Image.Plane[] getPlanes2() {
        if (this.imageWrapper == null) {
            return null;
        }
        // The delegate is cast back to Image because the Image-taking constructor is the only code
        // here that sets imageWrapper.
        return ((Image) this.imageWrapper.delegate).getPlanes();
    }

    /**
     * Only the four right-angle values pass; for example 45 or -90 fails the argument check.
     */
    public static void checkRotation(int rotation) {
        Preconditions.checkArgument(rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270, NPStringFog.decode(""));
    }

    /**
     * Creates an ImageFrame from the data stored in the provided Uri.
     *
     * @param context The context.
     * @param uri The Uri to load the image from.
     * @return The loaded ImageFrame.
     * @throws IOException If an error occurs while reading the data from the Uri.
     */
    public static ImageFrame fromUri(Context context, Uri uri) throws IOException {
        Preconditions.checkNotNullWithMessage(context, NPStringFog.decode(""));
        Preconditions.checkNotNullWithMessage(uri, NPStringFog.decode(""));
        // Taken before decoding, so the reported latency covers loading plus any orientation
        // transform.
        long startTime = SystemClock.elapsedRealtime();
        ContentResolver contentResolver = context.getContentResolver();
        String tag = NPStringFog.decode("");

        // Get the bitmap from the Uri.
        Bitmap bitmap;
        try {
            // A null bitmap is turned into an IOException, so the rest of the method can assume
            // pixels exist.
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
            if (bitmap == null) {
                throw new IOException(NPStringFog.decode(""));
            }
            final String scheme = uri.getScheme();
            int orientation = 0;
            // Orientation is read only for two particular URI schemes; for any other scheme it
            // stays 0 and the bitmap is used as decoded.
            if (NPStringFog.decode("").equals(scheme) || NPStringFog.decode("").equals(scheme)) {
                ExifInterface exifReader = null;
                // Read the orientation used below to rotate or flip the bitmap.
                try (InputStream inputStream = contentResolver.openInputStream(uri)) {
                    if (inputStream != null) {
                        exifReader = new ExifInterface(inputStream);
                    }
                } catch (IOException exception) {
                    // An unreadable stream only loses the orientation: the error is logged,
                    // exifReader stays null and the bitmap is left unrotated.
                    Defaults.LOGGER.logException(
                            tag, NPStringFog.decode("") + uri, exception);
                }

                if (exifReader != null) {
                    // 1 is the fallback when the attribute is absent; like 0, it reaches the
                    // default branch below and produces no matrix.
                    orientation = exifReader.getAttributeInt(NPStringFog.decode(""), 1);
                }
            }
            Matrix matrix = null;
            // Values 2 to 8 are treated as EXIF orientation codes, each mapped to a flip, a
            // rotation or both; for example 6 rotates 90 degrees, turning a 4000x3000 bitmap into
            // 3000x4000.
            switch (orientation) {
                case 2:
                    matrix = new Matrix();
                    matrix.postScale(-1, 1); // Flip horizontally
                    break;
                case 3:
                    matrix = new Matrix();
                    matrix.postRotate(180);
                    break;
                case 4:
                    matrix = new Matrix();
                    matrix.postScale(1, -1); // Flip vertically
                    break;
                case 5:
                    matrix = new Matrix();
                    matrix.postRotate(90);
                    matrix.postScale(-1, 1); // Flip after rotate 90 degrees clockwise
                    break;
                case 6:
                    matrix = new Matrix();
                    matrix.postRotate(90);
                    break;
                case 7:
                    matrix = new Matrix();
                    matrix.postRotate(-90);
                    matrix.postScale(-1, 1); // Flip after rotate 90 degrees counter-clockwise
                    break;
                case 8:
                    matrix = new Matrix();
                    matrix.postRotate(-90);
                    break;
                default:
                    break;
            }
            if (matrix != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Bitmap rotatedBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                // createBitmap can return the source bitmap itself; the original is recycled only
                // when a new bitmap was made, so the frame never wraps a recycled bitmap.
                if (bitmap != rotatedBitmap) {
                    bitmap.recycle();
                    bitmap = rotatedBitmap;
                }
            }
        } catch (FileNotFoundException exception) {
            Defaults.LOGGER.logException(
                    tag,
                    NPStringFog.decode("") + uri,
                    exception);
            // Only a missing file is logged here and then rethrown unchanged; other IOExceptions
            // propagate without this log.
            throw exception;
        }
        // Rotation is 0 because any orientation has already been applied to the pixels above.
        ImageFrame frame = new ImageFrame(bitmap, 0);
        // Bitmap frames are reported with plane count 4, and the byte size is the bitmap's
        // allocation size.
        recordMetrics(/* format= */ -1, /* planes= */ 4, startTime,
                bitmap.getHeight(),
                bitmap.getWidth(),
                bitmap.getAllocationByteCount(),
                /* rotation= */ 0);
        return frame;
    }

    /**
     * Records at most one frame-metrics report per 30 seconds for FRAME_PROCESSED. Format and
     * plane count are grouped into enum values, with OTHER for anything unrecognised, and the
     * numeric values are masked before they are stored.
     */
    public static void recordMetrics(final int format, final int planes, final long startTime, final int height, final int width,
                                     final int allocationByteCount, final int rotation) {
        final Class<JsonBuilder> lockClass = JsonBuilder.class;
        ThrottledUploader metricsLogger;
        // The factory is created on first use under the JsonBuilder class lock, so concurrent
        // callers share one factory; the inner synchronized on the same lock is reentrant and does
        // not block.
        synchronized (lockClass) {
            final ReportConfigBuilder configBuilder = new ReportConfigBuilder();
            configBuilder.name = NPStringFog.decode("");
            configBuilder.enabled = true;
            // Mark which builder fields have been set.
            byte setFields = (byte) (configBuilder.flags | 1);
            // After these steps flags holds bits 1 and 2 on top of whatever it held before.
            configBuilder.mode = 1;
            configBuilder.flags = (byte) (setFields | 2);
            final TransportSettings config = configBuilder.build();
            synchronized (lockClass) {
                if (JsonBuilder.factory == null) {
                    JsonBuilder.factory = new ServiceFactory(0);
                }
                metricsLogger = (ThrottledUploader) JsonBuilder.factory.get(config);
            }
        }
        // Latency is computed from startTime whether or not the report is later throttled.
        final long elapsedElapsedMs = SystemClock.elapsedRealtime() - startTime;
        final TrackerEvent eventType = TrackerEvent.FRAME_PROCESSED;
        final CompletableTask task = metricsLogger.config;

        final long currentMs = SystemClock.elapsedRealtime();
        // Do not record metrics if throttled
        final long throttleSeconds = 30L;
        final HashMap timestamps = metricsLogger.lastSentTimes;
        // With a last send at 10000 ms, a call at 35000 ms (25000 ms later) returns early, while
        // one at 41000 ms (31000 ms later) is recorded; the first call for the event always passes
        // because no timestamp exists yet.
        if (timestamps.get(eventType) != null &&
                currentMs - (Long) timestamps.get(eventType) <= TimeUnit.SECONDS.toMillis(throttleSeconds)) {
            return;
        }
        // The timestamp is stored before the report is built or sent, so a send that later fails
        // still starts a new 30-second window.
        timestamps.put(eventType, currentMs);
        final FrameMetricsBuilder builder = new FrameMetricsBuilder();
        // 35 maps to YUV_420_888, 842094169 to YV12, 16 to NV16, 17 to NV21 and -1 to BITMAP; any
        // other code becomes OTHER.
        builder.imageFormat = format != -1
                ? format != 35 ? format != 842094169 ? format != 16 ? format != 17 ? ImageFormat.OTHER : ImageFormat.NV21 : ImageFormat.NV16 : ImageFormat.YV12 : ImageFormat.YUV_420_888
                : ImageFormat.BITMAP;
        // Plane counts 1 to 4 map to their own enum values; 0, negative counts and anything above
        // 4 become OTHER.
        builder.planeCount = planes != 1 ? planes != 2 ? planes != 3 ? planes != 4 ? PlaneCount.OTHER : PlaneCount.FOUR : PlaneCount.THREE : PlaneCount.TWO : PlaneCount.ONE;
        // The masks keep the recorded values non-negative.
        builder.byteSize = allocationByteCount & 0x7fffffff;
        // The mask clears only the sign bit, so a negative value is not clamped to zero: -1
        // becomes 2147483647.
        builder.height = height & 0x7fffffff;
        builder.width = width & 0x7fffffff;
        builder.latencyMs = elapsedElapsedMs & 0x7fffffffffffffffL;
        builder.rotation = rotation & 0x7fffffff;
        final FrameMetrics frameMetrics = new FrameMetrics(builder);
        final LogEvent wrapper = new LogEvent();
        wrapper.options = frameMetrics;
        final Request key = new Request(wrapper, 1);

        // The identifier comes from the uploader's config task once that task has succeeded; until
        // then it is looked up in PropertyCache by the uploader's key.
        final String modelId = task.isSuccessful() ? (String) task.getResult() : PropertyCache.INSTANCE.getProperty(metricsLogger.key);

        // The upload runs on the background executor, so this method returns without waiting for
        // it.
        BackgroundExecutor.EXECUTOR.execute(new ActionRunnable(metricsLogger, key, eventType, modelId, 0));
    }
}
