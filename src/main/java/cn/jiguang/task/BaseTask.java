package cn.jiguang.task;

import android.text.TextUtils;

// A named background job: run() names the worker thread after the task and does execute().
public abstract class BaseTask implements Runnable {

    protected String taskName;

    public BaseTask() {
    }

    public BaseTask(String taskName) {
        this.taskName = taskName;
    }

    public abstract void execute();

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(taskName)) {
            Thread.currentThread().setName(taskName);
        }
        execute();
    }
}
