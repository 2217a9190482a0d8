package app.events;

import android.os.Handler;

/** The handler of the looper that a LooperValue's changes run on. */
public final class LooperHandler {
    public final Handler handler;

    public LooperHandler(Handler handler) {
        this.handler = handler;
    }
}
