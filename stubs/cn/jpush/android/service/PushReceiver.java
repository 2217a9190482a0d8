// Stand-in for the JPush SDK's PushReceiver, the receiver that the SDK registers and sends its broadcasts to; the SDK
// is not served by Maven Central. The app creates it and names the class; the stand-in does nothing with a broadcast.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
