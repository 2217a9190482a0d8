package io.flutter.plugins.firebase.core;

import app.firebase.AppConfig;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for the firebase_core plug-in's Android class (a Flutter plug-in, not served here): only the step that
 * app.dispatch2.SwitchRunnable (kind 13) runs. Its work is Firebase's app runtime, which no registry here serves, so
 * the step fails its task rather than answering.
 */
public class FlutterFirebaseCorePlugin {
    public static void n(FlutterFirebaseCorePlugin plugin, AppConfig config, TaskCompletionSource<Object> task) {
        if (task != null) {
            task.setException(new UnsupportedOperationException());
        }
    }
}
