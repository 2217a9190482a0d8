package listeners;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the entries of a menu host and the runnable that invalidates the menu when they change.
 */
public class ListenerRegistration {
    public final Runnable runnable;
    public final CopyOnWriteArrayList<ObserverEntry> observers = new CopyOnWriteArrayList<>();

    public ListenerRegistration(Runnable runnable) {
        this.runnable = runnable;
    }

    public void unregister(ObserverEntry entry) {
        this.observers.remove(entry);
        this.runnable.run();
    }
}
