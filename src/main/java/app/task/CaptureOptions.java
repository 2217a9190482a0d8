package app.task;

/** A capture request's options: whether its result is handed on when it takes images of several formats at once. */
public final class CaptureOptions {
    public boolean reportable;

    public boolean isReportable() {
        return this.reportable;
    }
}
