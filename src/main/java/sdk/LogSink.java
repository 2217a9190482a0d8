package sdk;

/** Where the telecom number-auth SDK's log lines go once its caller sets one (AppLogger.logSink). */
public interface LogSink {
    void info(String tag, String message);

    void warn(String tag, String message, Throwable error);
}
