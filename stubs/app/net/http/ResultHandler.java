package app.net.http;

import app.core.ComponentFactory;

/** Stand-in for the China Unicom login SDK's result handler (not rebuilt): the request's callback, answered once. */
public final class ResultHandler {
    public ComponentFactory callback;
    private boolean answered;

    synchronized void answer(String result) {
        if (!answered) {
            answered = true;
            callback.onResult(result);
        }
    }
}
