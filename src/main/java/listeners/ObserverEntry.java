package listeners;

/**
 * An entry (a menu provider) that a {@link ListenerRegistration} holds while its lifecycle is at the target state.
 */
public interface ObserverEntry {
}
