package serial;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/** A queue of tasks run one at a time, in order, by its worker (TaskRunner's kind 8). */
public final class SerialExecutor {
    public static final Logger logger = Logger.getLogger(SerialExecutor.class.getName());

    public final ArrayDeque queue = new ArrayDeque();
    public ExecutorState state = ExecutorState.IDLE;
    public long runCount;
}
