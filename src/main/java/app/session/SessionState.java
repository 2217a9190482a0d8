package app.session;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A session's status and the values queued for it (app.session2.TaskRunnable kind 6). A session advances by
 * making the next queued value the current one.
 */
public final class SessionState {

    /** A session's status: before it opens, the six while it is live, then closing and closed. */
    public enum Status {
        IDLE, OPENING, OPENED, CONFIGURING, CONFIGURED, STARTING, STARTED, CLOSING, CLOSED
    }

    public String tag;

    public Status status = Status.IDLE;

    public final Queue<Integer> queue = new ArrayDeque<>();

    public Integer current;

    public void advance() {
        Integer next = queue.poll();
        if (next != null) {
            current = next;
        }
    }
}
