package cn.jiguang.crypto;

import android.os.Handler;
import android.os.Looper;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import cn.jiguang.task.TaskExecutor;

/**
 * Delayed task scheduler for main thread execution.
 * 
 * <p>Features:
 * <ul>
 *   <li>Debounced task scheduling with key-based deduplication</li>
 *   <li>Cancellation support for pending tasks</li>
 *   <li>Thread-safe with automatic cleanup</li>
 * </ul>
 * 
 * @see TaskExecutor
 */
@SuppressWarnings("all")
public class TaskScheduler {
    
    // Main thread handler for dispatching tasks
    private static volatile Handler mainHandler;
    
    // Request counter
    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    
    // Concurrent map to track pending tasks by key
    private static final ConcurrentHashMap<String, ScheduledTask> pendingTasks = new ConcurrentHashMap<>(32);
    
    // ==================== Singleton Pattern ====================
    
    private TaskScheduler() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Get singleton instance via holder pattern.
     */
    public static TaskScheduler getInstance() {
        return InstanceHolder.getInstance();
    }
    
    /**
     * Holder class for thread-safe lazy singleton.
     */
    public static class InstanceHolder {
        private static final TaskScheduler instance = new TaskScheduler();
        
        public static TaskScheduler getInstance() {
            return instance;
        }
    }
    
    public static Handler getMainHandler() {
        return mainHandler;
    }
    
    // ==================== Task Scheduling ====================
    
    /**
     * Schedule a delayed task with key-based deduplication.
     * 
     * <p>If a task with the same key already exists, it will be replaced.
     * This provides debouncing behavior - only the most recent task executes.
     * 
     * @param key Unique identifier for the task (used for deduplication/cancellation)
     * @param task Runnable to execute
     * @param delayMillis Delay before execution in milliseconds
     */
    public void postDelayed(String key, final Runnable task, long delayMillis) {
        if (task == null || key == null) return;
        
        // Atomically replace any existing task with the same key
        ScheduledTask scheduledTask = pendingTasks.compute(key, new BiFunction<String, ScheduledTask, ScheduledTask>() {
            @Override
            public ScheduledTask apply(String k, ScheduledTask existing) {
                // Cancel existing task if present
                if (existing != null) {
                    existing.cancel();
                    getMainHandler().removeCallbacks(existing);
                }
                // Create new scheduled task
                return new ScheduledTask(task, key);
            }
		});
        
        // Post to main thread with delay
        mainHandler.postDelayed(scheduledTask, delayMillis);
    }
    
    // ==================== Task Query & Cancellation ====================
    
    /**
     * Check if a task with the given key is pending.
     * 
     * @param key Task identifier
     * @return true if task is scheduled but not yet executed
     */
    public boolean hasPendingTask(String key) {
        return pendingTasks.containsKey(key);
    }
    
    /**
     * Cancel a pending task.
     * 
     * @param key Task identifier
     * @return true if task was found and cancelled
     */
    public boolean cancelTask(String key) {
        ScheduledTask task = pendingTasks.remove(key);
        if (task != null) {
            task.cancel();
            mainHandler.removeCallbacks(task);
            return true;
        }
        return false;
    }
    
    public static ConcurrentHashMap getPendingTasks() {
        return pendingTasks;
    }
    
    // ==================== Inner Classes ====================
    
    /**
     * Scheduled task wrapper with cancellation support.
     */
    public static class ScheduledTask implements Runnable {
        private final Runnable task;
        private final String key;
        private final AtomicBoolean cancelled = new AtomicBoolean(false);
        
        public static Runnable getTask(ScheduledTask scheduledTask) {
            return scheduledTask.task;
        }
        
        public ScheduledTask(Runnable task, String key) {
            this.task = task;
            this.key = key;
        }
        
        public void cancel() {
            cancelled.set(true);
        }
        
        @Override
        public void run() {
            try {
                // Skip execution if cancelled
                if (!cancelled.get()) {
                    TaskExecutor.execute(NPStringFog.decode(""), new Runnable() {
                        @Override
                        public void run() {
                            getTask(ScheduledTask.this).run();
                        }
                    });
                }
            } finally {
                // Remove from pending tasks map
                pendingTasks.remove(key, this);
            }
        }
    }
}
