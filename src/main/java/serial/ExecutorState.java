package serial;

/** Whether a serial executor's worker is draining its queue. */
public enum ExecutorState {
    IDLE,
    RUNNING
}
