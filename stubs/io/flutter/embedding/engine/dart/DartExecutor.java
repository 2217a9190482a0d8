// Stand-in for Flutter's DartExecutor (the engine is not served): the messenger of one engine. It keeps each
// channel's handler, hands the host's calls to them, and hands the app's calls to Dart to what the host set to
// answer them. The app's channel names are hidden (all empty), so a handler is looked up by its class.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    private final Map<Object, Object> handlers = new LinkedHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(Object channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        MethodChannel.Result result = callback != null ? callback : new MethodChannel.Result() {
            @Override
            public void success(Object value) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        };
        if (dart == null) {
            result.notImplemented();
        } else {
            dart.onMethodCall(call, result);
        }
    }

    /** The Dart side of a channel: answers the calls that the app makes on it. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** The handlers set on this messenger whose class is, or is declared in, the named class. */
    public List<Object> handlersOf(String className) {
        List<Object> found = new ArrayList<>();
        for (Object handler : handlers.values()) {
            String name = handler.getClass().getName();
            if (name.equals(className) || name.startsWith(className + "$")) {
                found.add(handler);
            }
        }
        return found;
    }
}
