package app.cache;

/** A size kept as a multiple of its step (app.session2.TaskRunnable kind 3 rounds a new size down to one). */
public final class SteppedSize {
    public int size;
    public int step;
}
