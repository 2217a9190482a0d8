// Stand-in for the firebase_messaging plug-in's background executor (not served): it starts the Dart isolate that
// handles messages in the background. The stand-in engine runs no Dart, so that start can't be made here.
package io.flutter.plugins.firebase.messaging;

import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.loader.FlutterLoader;

public class FlutterFirebaseMessagingBackgroundExecutor {
    /** Starts the background isolate of the callback handle, once the loader is ready. */
    public static void b(FlutterFirebaseMessagingBackgroundExecutor executor, FlutterLoader loader,
            FlutterShellArgs shellArgs, long callbackHandle) {
        throw new UnsupportedOperationException("the stand-in engine runs no Dart");
    }
}
