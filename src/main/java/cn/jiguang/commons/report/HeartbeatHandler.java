package cn.jiguang.commons.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class HeartbeatHandler extends Handler {
    final HeartbeatTimer timer;

    HeartbeatHandler(HeartbeatTimer heartbeatTimer, Looper looper) {
        super(looper);
        this.timer = heartbeatTimer;
    }

    @Override
    public final void handleMessage(Message message) {
        HeartbeatTimer.handleMessage(this.timer, message);
    }
}
