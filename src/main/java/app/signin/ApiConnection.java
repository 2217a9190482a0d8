package app.signin;

// A Play services connection of one client: the client (listener) that its calls run against.
public final class ApiConnection {
    public final Object listener;

    public ApiConnection(Object listener) {
        this.listener = listener;
    }
}
