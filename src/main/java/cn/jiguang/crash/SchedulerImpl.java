package cn.jiguang.crash;

import android.os.Handler;
import android.os.Looper;

// The main thread as the ANR watchdog's scheduler.
final class SchedulerImpl implements Scheduler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable task) {
        handler.post(task);
    }

    @Override
    public Thread getThread() {
        return Looper.getMainLooper().getThread();
    }
}
