package app.task2;

import java.util.concurrent.Callable;

/** The work that only makes a detector load its model: it answers nothing. */
public final class ByteCodec implements Callable {
    public static final ByteCodec INSTANCE = new ByteCodec();

    @Override
    public final Object call() {
        return null;
    }
}
