package cn.jiguang.commons.report;

// Fetches a fresh location on a pool thread.
final class ScheduleFetchTask implements Runnable {
    final LocationHelper helper;

    ScheduleFetchTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        LocationHelper.refreshLocation(this.helper);
    }
}
