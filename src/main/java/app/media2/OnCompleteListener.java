package app.media2;

/** Told when a task completes in any way; also the form of the records in a task's listener queue. */
public interface OnCompleteListener {
    void onComplete(Task task);
}
