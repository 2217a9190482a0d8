// Stand-in for the JPush SDK's JCommonService, the base of the app's SDK service; the SDK is not served by Maven
// Central. The app names the class, tests subclasses against it and reads a static field to make sure it is loaded.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    public static int a;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
