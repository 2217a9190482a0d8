package app.tasks;

import app.events.LooperValue;

/** A task posted to run later, chosen by its kind. */
public final class DeferredTask implements Runnable {
    public final int kind;

    public final Object target;

    public final Object argument;

    public DeferredTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Kind 26 (the only one posted): a LooperValue's change notice runs, and is no longer pending.
        LooperValue looperValue = (LooperValue) target;
        looperValue.pendingCount--;
        ((Runnable) argument).run();
    }
}
