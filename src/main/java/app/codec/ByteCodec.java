package app.codec;

/** An event lambda, chosen by its kind (app.session2.TaskRunnable kind 4 sends kind 22). */
public final class ByteCodec {
    public final int kind;

    public ByteCodec(int kind) {
        this.kind = kind;
    }
}
