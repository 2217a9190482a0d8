package app.session2;

import app.analytics.EventDispatcher;
import app.codec.ByteCodec;
import app.playback.SessionListenerLambda;
import app.playback.TrackEntry;

/**
 * TaskRunnable's kind 4 (a playback session's track event is sent), moved unchanged into a file of its own: the
 * playback analytics types (app.playback, app.analytics.EventDispatcher, app.codec.ByteCodec) are declared nowhere
 * (README).
 */
final class TrackEvent {
    static void run(int i2, Object obj, boolean z) {
        SessionListenerLambda sessionListenerLambda = (SessionListenerLambda) obj;
        EventDispatcher events = sessionListenerLambda.events;
        int index = ((TrackEntry) sessionListenerLambda.entries[i2].payload).index;
        events.send(events.currentEventTime(), 1033, new ByteCodec(22));
        return;
    }
}
