package app.playback;

import app.analytics.EventDispatcher;

/** The playback session whose track events app.session2.TaskRunnable kind 4 sends. */
public final class PlaybackSession {
    public EventDispatcher events;

    public Entry[] entries;

    /** A slot of the session; its payload is a TrackEntry. */
    public static final class Entry {
        public Object payload;
    }
}
