package cn.jiguang.commons.report;

// Hands the waiting location callbacks their answer on a pool thread.
final class DrainCallbacksTask implements Runnable {
    final LocationHelper helper;

    DrainCallbacksTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        LocationHelper.notifyCallbacksOf(this.helper);
    }
}
