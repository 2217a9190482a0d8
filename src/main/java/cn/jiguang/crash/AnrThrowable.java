package cn.jiguang.crash;

import cn.jiguang.uuid.ErrorInfo;

// Wraps a caught Throwable with how it was caught and the thread it came from.
final class AnrThrowable extends RuntimeException {
    private final ErrorInfo errorInfo;
    private final Throwable throwable;
    private final Thread thread;
    private final boolean anr;

    AnrThrowable(ErrorInfo errorInfo, Throwable throwable, Thread thread, boolean anr) {
        this.errorInfo = errorInfo;
        this.throwable = throwable;
        this.thread = thread;
        this.anr = anr;
    }

    AnrThrowable(ErrorInfo errorInfo, Throwable throwable, Thread thread) {
        this(errorInfo, throwable, thread, false);
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Thread getThread() {
        return thread;
    }

    public boolean isAnr() {
        return anr;
    }
}
