package io.flutter.plugins.webviewflutter;

/**
 * A task chosen by its kind (app.session2.TaskRunnable kind 5 makes kind 3 for a channel's new value); it does nothing.
 */
public final class B_2 implements Runnable {
    public final int value;

    public final int kind;

    public B_2(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
