package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ExecutionException;

/**
 * TaskRunner's kind 0 (a finished progress future hands its value to the progress callback's tracker), moved unchanged
 * into a file of its own: its tracker's progress members (app.codec2.ObjectTracker) and its future and callback types
 * are not written yet (README).
 */
final class ProgressDelivery {
    static void run(Object value, Object task) {
        Throwable cause;
        BaseRecord baseRecord = (BaseRecord) value;
        Object state = baseRecord.error;
        if (state instanceof ClientHolder) {
            cause = ((ClientHolder) state).error;
        } else {
            cause = null;
        }
        if (cause != null) {
            ((ProgressCallback) task).onError(cause);
            return;
        }
        Object futureResult;
        try {
            boolean done = baseRecord.isDone();
            String message = NPStringFog.decode("");
            if (!done) {
                throw new IllegalStateException(TextFormat.format(message, baseRecord));
            }
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        futureResult = baseRecord.get();
                        break;
                    } catch (InterruptedException unused) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } catch (ExecutionException e) {
            ((ProgressCallback) task).onError(e.getCause());
            return;
        } catch (Throwable e) {
            ((ProgressCallback) task).onError(e);
            return;
        }
        ProgressCallback progressCallback = (ProgressCallback) task;
        Float progress = (Float) futureResult;
        if (progress >= 1.0f) {
            ObjectTracker objectTracker = progressCallback.tracker;
            float floatValue = progress;
            synchronized (objectTracker.lock) {
                objectTracker.progress = floatValue;
                objectTracker.refresh(false);
            }
            progressCallback.tracker.report(progressCallback.id, progressCallback.tag, progress, progressCallback.callback);
        }
        progressCallback.tracker.flag.set(false);
        return;
    }
}
