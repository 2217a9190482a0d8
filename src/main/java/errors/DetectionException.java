package errors;

/** A detection that failed, with its status code (3: bad argument, 14: unavailable, 13: internal). */
public class DetectionException extends Exception {
    public final int code;

    public DetectionException(String message, int code) {
        super(message);
        this.code = code;
    }

    public DetectionException(String message, Throwable cause) {
        super(message, cause);
        this.code = 13;
    }
}
