// Stand-in for the JPush SDK's AlarmReceiver, the receiver that the heartbeat alarm targets; the SDK is not served by
// Maven Central. The app only names the class; the stand-in does nothing with a broadcast.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
