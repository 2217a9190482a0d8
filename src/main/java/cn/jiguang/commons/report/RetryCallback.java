package cn.jiguang.commons.report;

// The refresh that RetryLimiter runs later for a RefreshTask.
final class RetryCallback implements Runnable {
    final RefreshTask task;

    RetryCallback(RefreshTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        CachedValue.deliver(this.task.owner, this.task.callback);
    }
}
