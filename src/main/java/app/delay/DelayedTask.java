package app.delay;

// A task of the China Mobile client's network request (kind 21: posted a second after the request on the cellular
// network, by app.config2.NetworkCallbackHandler). The bodies of its kinds are in no file, so it does nothing.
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
