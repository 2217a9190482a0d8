package app.capture;

/** Failure of an image capture: an error code (0 unknown, 1 file I/O, ...) with a message and cause. */
public final class ImageCaptureException extends Exception {
    public final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }
}
