package app.task2;

import java.util.concurrent.Callable;

/** The work that only makes a detector load its model: it answers nothing. */
public final class NoOpCallable implements Callable {
    public static final NoOpCallable INSTANCE = new NoOpCallable();

    @Override
    public final Object call() {
        return null;
    }
}
