package app.codec2;

import cache.InstanceCache;
import cache.ResultCache;
import counter.ResourceCounter;
import tasks.CompletionSource;

/**
 * TaskRunner's kind 4 (a detector's last user lets go: the model is released and the caches cleared), moved unchanged
 * into a file of its own: its model resource (the detector's, app/vision/detect) is not built (README).
 */
final class ModelRelease {
    static void run(Object value, Object task) {
        ResourceCounter resourceCounter = (ResourceCounter) value;
        CompletionSource completionSource = (CompletionSource) task;
        int remaining = resourceCounter.count.decrementAndGet();
        if (remaining < 0) {
            throw new IllegalStateException();
        }
        if (remaining == 0) {
            resourceCounter.release();
            resourceCounter.ready.set(false);
        }
        InstanceCache.entries.clear();
        ResultCache.entries.clear();
        completionSource.setResult(null);
        return;
    }
}
