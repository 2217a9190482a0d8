/*
 * Wraps a DelayedRunnable so a debug line is logged under its tag right before its runnable runs
 * on the same thread.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 延迟任务日志包装器
 */
final class LoggingRunnable implements Runnable {
    final DelayedRunnable task;

    public LoggingRunnable(DelayedRunnable delayedRunnable) {
        this.task = delayedRunnable;
    }

    @Override
    public final void run() {
        Logger2.debug(task.tag, NPStringFog.decode(""));
        task.runnable.run();
    }
}
