package events;

/** What a {@link Listener} hears as a payload (nothing creates one). */
public interface Payload {
}
