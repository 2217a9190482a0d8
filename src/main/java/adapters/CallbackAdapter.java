package adapters;

/** What an events.Listener hears as a callback (nothing creates one). */
public interface CallbackAdapter {
}
