package app.codec;

/** An R8-merged event lambda, chosen by its kind (app.session2.TaskRunnable kind 4 sends kind 22); its bodies are in no file. */
public final class ByteCodec {
    public final int kind;

    public ByteCodec(int kind) {
        this.kind = kind;
    }
}
