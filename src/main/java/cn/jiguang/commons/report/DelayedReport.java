package cn.jiguang.commons.report;

// Runs a BaseTask's report on its pool once the delay that ActionLimiter asked for is over.
final class DelayedReport implements Runnable {
    final BaseTask task;
    final Runnable runnable;
    final TaskPriority priority;

    DelayedReport(BaseTask task, Runnable runnable, TaskPriority priority) {
        this.task = task;
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public final void run() {
        ThreadManager.getInstance().execute(this.runnable, this.priority);
    }
}
