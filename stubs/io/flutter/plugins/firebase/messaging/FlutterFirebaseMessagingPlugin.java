package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.Map;

/**
 * Stand-in for the firebase_messaging plug-in's Android class (a Flutter plug-in, not served here): only the step
 * that app.dispatch2.SwitchRunnable (kind 14) runs with a call's arguments. Its work is Firebase messaging's, which no
 * registry here serves, so the step fails its task rather than answering.
 */
public class FlutterFirebaseMessagingPlugin {
    public static void p(
            FlutterFirebaseMessagingPlugin plugin, Map<String, Object> arguments, TaskCompletionSource<Object> task) {
        if (task != null) {
            task.setException(new UnsupportedOperationException());
        }
    }
}
