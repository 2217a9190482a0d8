package app.callbacks;

/** Told an index (app.session2.TaskRunnable's last kind). */
public interface IndexListener {
    void onIndex(int index);
}
