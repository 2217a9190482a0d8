package cn.jiguang.scheduler;

import android.os.Message;

// A job that MessageScheduler keeps under a message id: its delay, how it is kept once it has run (type 1 again at the
// heartbeat interval, 3 kept, others dropped) and the work it does when its message comes.
public abstract class ListenerHolder {
    public long delay;
    public int type;

    public abstract void onMessage(Message message);
}
