package app.session2;

import app.task.CaptureProcessor;

/**
 * TaskRunnable's kind 2 (a capture processor's progress reaches its callback), moved unchanged into a file of its own:
 * the capture processor and its callbacks (app.task.CaptureProcessor) are declared nowhere (README).
 */
final class ProcessorProgress {
    static void run(int i2, Object obj, boolean z) {
        CaptureProcessor captureProcessor = (CaptureProcessor) obj;
        if (captureProcessor.captureCallback() != null) {
            captureProcessor.captureCallback().onCaptureProcessProgressed(i2);
            return;
        } else if (captureProcessor.legacyCallback() == null) {
            return;
        } else {
            captureProcessor.legacyCallback().getClass();
            return;
        }
    }
}
