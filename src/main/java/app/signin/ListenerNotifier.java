package app.signin;

// Hands a held value to a listener (ResultHolder: a location result to a LocationCallback).
public interface ListenerNotifier {
    void notifyListener(Object listener);
}
