package app.session2;

import app.dispatch.Dispatcher;
import app.messages.SevenFieldMessage;
import app.task.CaptureConfig;

/**
 * TaskRunnable's kind 1 (a capture request's progress reaches its capture configuration), moved unchanged into a file
 * of its own: its message and capture types (app.messages.SevenFieldMessage, app.task.CaptureConfig) are declared
 * nowhere, and the app.dispatch.Dispatcher it reads has no current request (README).
 */
final class CaptureProgress {
    static void run(int i2, Object obj, boolean z) {
        CaptureConfig captureConfig = (CaptureConfig) ((Dispatcher) ((SevenFieldMessage) obj).payload).current;
        if (captureConfig != null) {
            captureConfig.onProgress(i2);
        }
        return;
    }
}
