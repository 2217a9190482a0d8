package app.playback;

import app.events.LooperValue;

/** A channel's state; its owner's listener queue takes the state's new values. */
public final class StateHolder {
    public Owner owner;

    /** The owner of the state. */
    public static final class Owner {
        public LooperValue listenerQueue;
    }
}
