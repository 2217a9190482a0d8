package app.analytics;

import android.os.SystemClock;

import app.codec.ByteCodec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends playback events, each with the time it belongs to and its type, to its listeners. */
public final class EventDispatcher {

    /** Told each event sent. */
    public interface Listener {
        void onEvent(long time, int type, ByteCodec event);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void send(long time, int type, ByteCodec event) {
        for (Listener listener : listeners) {
            listener.onEvent(time, type, event);
        }
    }
}
