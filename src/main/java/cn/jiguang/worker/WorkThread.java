package cn.jiguang.worker;

import android.os.HandlerThread;

// The wake scheduler's worker thread.
public class WorkThread extends HandlerThread {

    public WorkThread(String name) {
        super(name);
    }
}
