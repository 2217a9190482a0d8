// Stand-in for Flutter's EventChannel (the engine is not served).
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(this, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
