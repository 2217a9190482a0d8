package app.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.capture.ImageCaptureException;

/**
 * A capture request's configuration; app.session2.TaskRunnable kind 1 hands it the capture's progress, and
 * app.dispatch.DispatchTask its outcome; app.infra.ImageResultConverter reads the sensor's rotation, the crop and the
 * sensor-to-buffer transform.
 */
public final class CaptureConfig {
    public int progress;
    public Object primaryOutput;
    public Object secondaryOutput;
    public CaptureOptions options;
    public Bitmap postviewBitmap;
    public Object result;
    public ImageCaptureException failure;
    public int sensorRotation;
    public Rect cropRect;
    public Matrix sensorToBuffer;

    public void onProgress(int progress) {
        this.progress = progress;
    }

    public void onPostviewBitmapAvailable(Bitmap bitmap) {
        this.postviewBitmap = bitmap;
    }

    public void onFinalResult(Object result) {
        this.result = result;
    }

    public void onProcessFailure(ImageCaptureException failure) {
        this.failure = failure;
    }
}
