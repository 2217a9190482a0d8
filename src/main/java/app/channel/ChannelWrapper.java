package app.channel;

import app.playback.StateHolder;

/** A channel and the state whose value app.session2.TaskRunnable kind 5 sets. */
public final class ChannelWrapper {
    public StateHolder state;
}
