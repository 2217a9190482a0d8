package app.delay;

// A task of the China Mobile client's network request (kind 21: posted a second after the request on the cellular
// network, by app.config2.NetworkCallbackHandler); it does nothing.
public final class DelayedTask implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
