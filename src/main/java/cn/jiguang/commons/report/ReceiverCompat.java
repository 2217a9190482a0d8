package cn.jiguang.commons.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

final class ReceiverCompat {
    // Registers a receiver; from Android 13 on it says whether other apps may send to it.
    static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission,
            Handler handler, boolean exported) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, permission, handler,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, permission, handler);
        }
    }
}
