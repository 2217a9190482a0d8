// Stand-in for the JPush SDK's WakedResultReceiver, the receiver an app extends to learn that the SDK woke it; the SDK
// is not served by Maven Central. The app looks its subclass up and hands it the wake data; the stand-in does
// nothing with either.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onWakeMap(Map<String, Object> info) {
    }
}
