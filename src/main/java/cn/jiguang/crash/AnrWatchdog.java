/*
 * A background thread that finds a blocked target thread by posting a reset task and checking
 * whether it ran within one interval. Each loop adds the interval to elapsedTime and posts
 * resetTask through the Scheduler only when the counter was zero, then sleeps. If the counter is
 * still nonzero afterwards and nothing was reported yet, it asks ActivityManager whether this
 * app's process is marked as not responding. If so, it builds an AnrReport for the scheduler's
 * thread and calls the callback. The reported flag, cleared only by resetTask, limits each blocked
 * period to one report. The loop ends on interrupt or when CrashSwitch turns it off.
 */
package cn.jiguang.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.uuid.AnrReport;
import cn.jiguang.log2.Logger2;
import cn.jiguang.task.BaseTask;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.media.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

final class AnrWatchdog extends Thread {
    private final Scheduler scheduler;
    /**
     * Zero means the last posted reset task has run. Any other value is the total sleep time since
     * it was posted, for example 10000 after one missed interval and 20000 after two.
     */
    private final AtomicLong elapsedTime = new AtomicLong(0L);
    /**
     * Set after a report or a debugger skip and cleared only by resetTask, so a new report first
     * needs the blocked thread to run again.
     */
    private final AtomicBoolean reported = new AtomicBoolean(false);
    private final long interval;
    private final boolean ignoreDebugger;
    private final AnrWatchdog.ReportCallback callback;
    /**
     * Runs on the scheduler's thread, so its running proves that thread is responsive again; it
     * zeroes the counter and re-arms reporting.
     */
    private final BaseTask resetTask = new BaseTask() {
        @Override
        public void execute() {
            AnrWatchdog.this.elapsedTime.set(0L);
            AnrWatchdog.this.reported.set(false);
        }
    };
    private final Context context;

    public AnrWatchdog(long interval, boolean ignoreDebugger, AnrWatchdog.ReportCallback callback, Context context) {
        this(interval, ignoreDebugger, callback, new SchedulerImpl(), context);
    }

    /**
     * This constructor lets a caller supply its own Scheduler; the other one always uses
     * SchedulerImpl.
     */
    public AnrWatchdog(long interval, boolean ignoreDebugger, AnrWatchdog.ReportCallback callback, Scheduler scheduler, Context context) {
        this.ignoreDebugger = ignoreDebugger;
        this.callback = callback;
        this.interval = interval;
        this.scheduler = scheduler;
        this.context = context;
    }

    /**
     * Returns true only when ActivityManager lists a non-null error entry with condition 2 whose
     * process name equals this process's name or the package name. A null context, a missing
     * service, a failing query, an empty or null list, or an unknown own process name all give
     * false.
     */
    private boolean hasAnrProcess() {
        Context context = this.context;
        String TAG = NPStringFog.decode("");
        if (context == null) {
            Logger2.info(TAG, NPStringFog.decode(""));
            return false;
        } else {
            ActivityManager activityManager = (ActivityManager)this.context.getSystemService(NPStringFog.decode(""));
            if (activityManager == null) {
                Logger2.info(TAG, NPStringFog.decode(""));
                return false;
            } else {
                List<ActivityManager.ProcessErrorStateInfo> processList;
                try {
                    // The system query can throw; a failure is logged and treated as no ANR.
                    processList = activityManager.getProcessesInErrorState();
                } catch (Throwable error) {
                    ErrorLogger.logThrowable(error, new StringBuilder(NPStringFog.decode("")), TAG);
                    return false;
                }

                if (processList != null && !processList.isEmpty()) {
                    String pkgName = this.context.getPackageName();
                    String processName = cn.jiguang.aw.AndroidUtils.getProcessName(this.context);
                    if (processName == null) {
                        Logger2.info(TAG, NPStringFog.decode(""));
                        return false;
                    } else {
                        Iterator<ActivityManager.ProcessErrorStateInfo> it = processList.iterator();

                        // Looks for a "not responding" entry (condition 2) of this app's process
                        ActivityManager.ProcessErrorStateInfo info;
                        // The innermost loop skips null entries and returns false once the
                        // iterator runs out. The middle loop skips entries whose condition is not
                        // 2, and the outer loop skips entries from other processes. Leaving all
                        // three loops means a match was found.
                        do {
                            do {
                                do {
                                    if (!it.hasNext()) {
                                        Logger2.debug(TAG, NPStringFog.decode(""));
                                        return false;
                                    }
                                } while((info = it.next()) == null);

                                Logger2.debug(TAG, (new StringBuilder()).append(NPStringFog.decode("")).append(info.condition)
                                        .append(NPStringFog.decode("")).append(info.processName).append(
                                                NPStringFog.decode("")).append(info.shortMsg).toString());
                            } while(info.condition != 2);
                        } while(!TextUtils.equals(info.processName, processName) &&
                                !TextUtils.equals(info.processName, pkgName));

                        return true;
                    }
                } else {
                    Logger2.debug(TAG, NPStringFog.decode(""));
                    return false;
                }
            }
        }
    }

    @Override
    public void run() {
        this.setName(NPStringFog.decode(""));
        long interval = this.interval;

        while(!this.isInterrupted()) {
            boolean wasIdle;
            String TAG = NPStringFog.decode("");
            // The switch is checked again on every pass. Once it is off or not allowed, the thread
            // returns and stays dead, and only AnrMonitor.start2 can create a new one.
            if (CrashSwitch.isEnabled() && CrashSwitch.isAllowed(this.context)) {
                // The posted reset task clears the counter; if it is still set after sleeping, the thread is blocked
                wasIdle = this.elapsedTime.get() == 0L;
                this.elapsedTime.addAndGet(interval);
                // Posting only from the idle state keeps at most one reset task queued; while the
                // thread stays blocked, no more are added.
                if (wasIdle) {
                    this.scheduler.post(this.resetTask);
                }

                try {
                    Thread.sleep(interval);
                } catch (InterruptedException interrupted) {
                    // Restores the interrupt flag before returning, so the thread still shows as
                    // interrupted.
                    Thread.currentThread().interrupt();
                    String msg = interrupted.getMessage();
                    Logger2.info(TAG, (new StringBuilder()).append(
                            NPStringFog.decode("")).append(msg).toString());
                    return;
                }

                // A nonzero count after the sleep means the reset task has not run for at least
                // one full interval. Example with 10000: the count goes from 0 to 10000 and the
                // task is posted; if it still has not run 10 s later, this check proceeds.
                if (this.elapsedTime.get() != 0L && !this.reported.get()) {
                    // With a debugger attached, a paused thread would look blocked, so that period
                    // is marked reported and skipped unless ignoreDebugger is set.
                    if (!this.ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                        Logger2.info(TAG, NPStringFog.decode(""));
                        this.reported.set(true);
                        continue;
                    }

                    if (CrashSwitch.isEnabled() && CrashSwitch.isAllowed(this.context)) {
                        // A missed interval alone does not cause a report; the system must also
                        // list the process as not responding. Otherwise the loop goes on and
                        // elapsedTime keeps growing until the system confirms it or the task
                        // finally runs.
                        if (this.hasAnrProcess()) {
                            Logger2.info(TAG, NPStringFog.decode(""));
                            String subReason = StringUtils.appendAndBuild(new StringBuilder(
                                    NPStringFog.decode("")), this.interval,
                                    NPStringFog.decode(""));
                            // The report carries the scheduler's thread. AnrMonitor passes it into
                            // AnrThrowable, and ReportBuilder.buildAnrArray uses it to capture
                            // that thread's stack.
                            AnrReport report = new AnrReport(subReason, this.scheduler.getThread());
                            this.callback.onReport(report);
                            interval = this.interval;
                            this.reported.set(true);
                            continue;
                        }
                    } else {
                        Logger2.debug(TAG, NPStringFog.decode(""));
                        return;
                    }
                }
            } else {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return;
            }
        }

    }

    /**
     * Invoked on the watchdog thread, not on the monitored thread.
     */
    public interface ReportCallback {
        void onReport(AnrReport report);
    }
}
