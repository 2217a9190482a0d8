package cn.jiguang.commons.report;

final class HeartbeatRunnable implements Runnable {
    final HeartbeatTimer timer;

    HeartbeatRunnable(HeartbeatTimer heartbeatTimer) {
        this.timer = heartbeatTimer;
    }

    @Override
    public final void run() {
        HeartbeatTimer.tick(this.timer);
    }
}
