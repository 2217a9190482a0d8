package cn.jiguang.crypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

// Registers a broadcast receiver, marked exported or not as Android 13 and later require; returns the sticky intent
// that matched, if any. A failure gives null.
public class ReceiverUtils {

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                          String permission, Handler handler, boolean exported) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return context.registerReceiver(receiver, filter, permission, handler,
                        exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            }
            return context.registerReceiver(receiver, filter, permission, handler);
        } catch (Throwable e) {
            return null;
        }
    }
}
