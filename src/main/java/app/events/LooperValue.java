package app.events;

/**
 * A value set on its looper's thread; the notices of its changes are posted to that looper, pendingCount counting
 * those not yet run (app.session2.TaskRunnable kind 5, app.tasks.DeferredTask kind 26).
 */
public final class LooperValue {
    public Object looperHolder;

    public int pendingCount;

    public Object lastValue;

    public LooperValue(LooperHandler looperHolder) {
        this.looperHolder = looperHolder;
    }

    public void post(Runnable runnable) {
        ((LooperHandler) looperHolder).handler.post(runnable);
    }

    public void setValue(int value) {
        lastValue = value;
    }
}
