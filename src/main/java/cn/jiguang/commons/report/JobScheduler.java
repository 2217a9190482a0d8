package cn.jiguang.commons.report;

import android.os.Handler;
import android.os.HandlerThread;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentHashMap;

// Delayed jobs by tag on one worker thread; a tag has at most one job waiting.
final class JobScheduler {
    private static final ConcurrentHashMap<String, Runnable> jobs = new ConcurrentHashMap<>();
    private static HandlerThread thread;
    private static Handler handler;

    static synchronized void init() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(NPStringFog.decode(""));
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    static synchronized boolean isPending(String tag) {
        Runnable job = jobs.get(tag);
        return job != null && handler != null && handler.hasCallbacks(job);
    }

    static synchronized void schedule(String tag, DelayedRunnable task, long delay) {
        if (handler == null) {
            return;
        }
        Runnable old = jobs.remove(tag);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable job = new LoggingRunnable(task);
        jobs.put(tag, job);
        handler.postDelayed(job, delay);
    }

    static synchronized void stopJobs() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            thread.quitSafely();
        }
        thread = null;
        handler = null;
    }

    static void clearJobs() {
        jobs.clear();
    }
}
