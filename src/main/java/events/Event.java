package events;

/** What a {@link Listener} hears as an event (nothing creates one). */
public interface Event {
}
