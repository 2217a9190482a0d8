package bridge;

import java.util.ArrayList;

/** A batch on its way to its target: TaskRunner's kind 9 delivers the collected items under the batch's key. */
public final class BatchDispatch {
    public final Target target;
    public final Object key;

    public BatchDispatch(Target target, Object key) {
        this.target = target;
        this.key = key;
    }

    public interface Target {
        void deliver(Object key, ArrayList items);
    }
}
