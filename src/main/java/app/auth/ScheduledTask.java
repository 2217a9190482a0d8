package app.auth;

import android.os.Handler;
import android.os.Looper;

/**
 * A request task of the telecom auth SDK that ends once: {@link #done} is set by whichever of run() and
 * {@link #cancel()} finishes first; {@link #sendTask} is the pending timeout posted on {@link #handler}.
 */
public abstract class ScheduledTask implements Runnable {
    public final int kind;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable sendTask;
    public long timeout;
    public boolean done;

    public ScheduledTask(int kind) {
        this.kind = kind;
    }

    public abstract void cancel();
}
