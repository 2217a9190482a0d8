package cn.jiguang.commons.report;

// A job handed to JobScheduler under its tag.
final class DelayedRunnable implements Runnable {
    final String tag;
    final Runnable runnable;

    DelayedRunnable(String tag, Runnable runnable) {
        this.tag = tag;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }
}
