// Stand-in for the Flutter engine's messenger (the engine is not served): it carries calls between the app's
// channels and the Dart side within the process, as objects rather than encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, clears) the handler of one channel object: a MethodCallHandler or a StreamHandler. */
    void setMessageHandler(Object channel, Object handler);

    /** A call that the app makes to Dart on the named channel; the Dart side's answer goes to the callback. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
