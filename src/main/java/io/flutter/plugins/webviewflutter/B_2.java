package io.flutter.plugins.webviewflutter;

/**
 * An R8-merged lambda class placed in the webview plug-in's package, chosen by its kind; app.session2.TaskRunnable
 * kind 5 makes kind 3 for a channel's new value. Its bodies are in no file.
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
        // What kind 3 does with the value is in no file: the plainest body, none.
    }
}
