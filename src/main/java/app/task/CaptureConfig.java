package app.task;

/** A capture request's configuration; app.session2.TaskRunnable kind 1 hands it the capture's progress. */
public final class CaptureConfig {
    public int progress;

    public void onProgress(int progress) {
        this.progress = progress;
    }
}
