package cn.jiguang.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.component.MessageScheduler;

// Hands each message of the wake scheduler's thread back to the scheduler.
public class MessageHandler extends Handler {

    private final Context context;

    public MessageHandler(Context context, Looper looper) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageScheduler.getInstance().onMessage(context, msg.what, msg.obj);
    }
}
