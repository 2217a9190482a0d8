// Stand-in for the Flutter engine's native bridge (not served): its log call writes to the platform log.
package io.flutter.embedding.engine;

import android.util.Log;

public final class FlutterJNI {

    public static void a(String message) {
        Log.i("flutter", message);
    }
}
