package app.codec2;

import app.logging.Request;

public interface EventSender {
    void send(Request request);
}
