/*
 * Runs delayed and repeating tasks on one background Looper thread, keyed by an integer message
 * code. Callers must call init() first; until then the handler is null and the scheduling and
 * cancelling methods return without doing anything. Each schedule call stores a ListenerHolder in
 * the callbacks map and posts an empty message with that code. MessageHandler later looks the task
 * up by the code, runs it, and then reposts, keeps or drops it according to its type.
 */
package cn.jiguang.scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentHashMap;

public class MessageScheduler {

    /**
     * The instance is created when SingletonHolder is first loaded, so the first call here builds
     * it without any locking.
     */
    public static MessageScheduler getInstance() {
        return SingletonHolder.get();
    }

    private Handler                              handler;
    private HandlerThread                        thread;
    /**
     * Read and written only inside the synchronized init(), which makes init take effect once.
     */
    private boolean                              initialized = false;
    /**
     * Holds one task per message code, so registering a new task for a code replaces the older
     * one.
     */
    private ConcurrentHashMap<Integer, ListenerHolder> callbacks   = new ConcurrentHashMap<>();

    public boolean hasMessage(int what) {
        if (handler == null) {
            return false;
        }
        return handler.hasMessages(what);
    }

    /**
     * Stores the task with type 1, which MessageHandler posts again after each run.
     */
    public void scheduleOnce(int what, long delay, ListenerHolder task) {
        scheduleWithType(1, what, delay, task);
    }

    /**
     * Any pending message with the same code is removed before the new one is posted, so only one
     * delivery is queued. For example, scheduling code 5 with a 2000 ms delay while an older
     * code-5 message is due in 500 ms drops the older one, and the task runs after 2000 ms.
     */
    private void scheduleWithType(int type, int what, long delay, ListenerHolder task) {
        if (handler == null) return;
        task.delay = delay;
        task.type = type;
        // The task is stored before the message is sent, so the handler finds it even when the
        // delay is zero.
        callbacks.put(what, task);
        if (handler.hasMessages(what)) {
            String s = NPStringFog.decode("") + what;
            Logger2.warn(NPStringFog.decode(""), s);
            handler.removeMessages(what);
        }
        handler.sendEmptyMessageDelayed(what, delay);
    }

    private MessageScheduler() {}

    /**
     * Runs the task registered for a message; type 1 tasks are scheduled again,
     * type 3 tasks stay registered and all other tasks are removed.
     */
    public class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Catching Throwable keeps a failing task from ending the handler's Looper thread.
            try {
                ListenerHolder task = callbacks.get(msg.what);
                if (task != null) {
                    task.onMessage(msg);
                    if (task.type == 1) {
                        // check next interval
                        if(callbacks.get(msg.what) == task && !hasMessages(msg.what)) {
                            // The task is reposted only if it is still the one registered for this
                            // code and nothing is queued, so a cancel, replacement or new schedule
                            // made inside onMessage wins. The interval is read as seconds, so an
                            // interval of 60 gives 60000 ms.
                            sendEmptyMessageDelayed(msg.what, SessionManager.getInstance().getHeartbeatInterval() * 1000);
                        }
                    } else if (task.type != 3){
                        // Once it has run, the task is removed, so a later stray message with this
                        // code only logs a warning.
                        callbacks.remove(msg.what);
                    }
                } else {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + msg.what);
                }
            } catch (Throwable e) {
                ErrorLogger.report(NPStringFog.decode(""), NPStringFog.decode(""), e);
            }
        }
    }

    /**
     * Marks the task as type 2, so it runs once and is then removed; unlike scheduleWithType, this
     * does not set task.delay.
     */
    public void rescheduleMessage(int what, long delay, ListenerHolder task) {
        if (handler == null) return;
        task.type = 2;
        callbacks.put(what, task);
        if (handler.hasMessages(what)) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + what);
            handler.removeMessages(what);
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + what);
        }
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void cancelMessage(int what) {
        if (handler == null) return;
        // Both the task and the queued message are removed, so neither a pending nor a later
        // delivery runs it.
        callbacks.remove(what);
        handler.removeMessages(what);
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // A null context returns before setting initialized, so a later call can still succeed.
        if (context == null) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        try {
            if (thread == null || !thread.isAlive()) {
                thread = new HandlerThread(NPStringFog.decode("")) {
                    @Override
                    public void run() {
                        // A RuntimeException escaping the loop is logged with the thread's name
                        // and id instead of propagating, and the thread then ends.
                        try {
                            super.run();
                        } catch (RuntimeException e) {
                            String ee = NPStringFog.decode("") +
                                    e + NPStringFog.decode("") + Thread.currentThread().getName()+ NPStringFog.decode("")+Thread.currentThread().getId();
                            Logger2.severe(NPStringFog.decode(""), ee);
                        }
                    }
                };
                thread.start();
            }
            // getLooper waits until the thread has prepared its Looper and returns null if the
            // thread is not alive; in that case tasks run on the main thread.
            handler = new MessageHandler(thread.getLooper() != null ? thread.getLooper() : Looper.getMainLooper());
        } catch (Exception e) {
            // On any failure the scheduler still works, but tasks run on the main thread.
            handler = new MessageHandler(Looper.getMainLooper());
        }
        initialized = true;
    }

    public static final class SingletonHolder {

        private static final MessageScheduler INSTANCE = new MessageScheduler();

        public static MessageScheduler get() {
            return INSTANCE;
        }
    }
}
