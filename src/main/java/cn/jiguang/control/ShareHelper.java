/*
 * Supports cross-process action delivery with helpers that read two long ids from a Bundle, a
 * sequence counter, a bounded duplicate filter and per-process action queues. ActionQueue holds
 * action Bundles per target process, and ActionDispatcher drains a process's queue in FIFO order,
 * either into an IDataShare binder or through ContentResolver.call. A failed call puts the failed
 * action back at the head of its queue with the remaining actions behind it. SequenceCounter
 * stamps Bundles with an in-memory id and a base value that is persisted and incremented each time
 * the counter is constructed.
 */
package cn.jiguang.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import cn.jiguang.android.IDataShare;
import cn.jiguang.crypto.BundleUtils;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 共享数据辅助类，提供消息ID/会话ID提取、序列计数、去重过滤和动作队列等功能
 */
public class ShareHelper {

    /**
     * 从Bundle中提取消息ID
     *
     * @param bundle 包含消息数据的Bundle对象
     * @return 消息ID，若bundle为null或无效则返回-1
     */
    public static long getMessageId(Bundle bundle) {
        // A null Bundle and a missing key both give -1, so a stored value of -1 cannot be told
        // apart from an absent one.
        if (bundle == null) return -1;
        return bundle.getLong(NPStringFog.decode(""), -1);
    }

    /**
     * 从Bundle中获取会话ID
     *
     * @param bundle 包含消息数据的Bundle对象
     * @return 会话ID，若不存在或参数无效则返回-1
     */
    public static long getSessionId(Bundle bundle) {
        if (bundle == null) return -1;
        // Same -1 convention as getMessageId, which DuplicateFilter relies on to skip incomplete
        // Bundles.
        return bundle.getLong(NPStringFog.decode(""), -1);
    }

    /**
     * 消息序列计数器（单例模式）
     * <p>
     * 用于生成唯一的消息序列号，支持进程重启后的持久化计数
     */
    public static class SequenceCounter {
        private static volatile SequenceCounter instance;  // 单例实例
        /**
         * The counter starts at 0 in each new instance, so the first id handed out is 1.
         */
        private final AtomicLong counter = new AtomicLong(0);  // 原子计数器
        /**
         * Read once when the instance is built; because ids restart in each new instance, the pair
         * written by fillBundle varies across restarts even when the id repeats.
         */
        private long baseValue;  // 基准值（用于持久化）

        /**
         * 生成下一个序列号
         * <p>
         * 当计数达到Long.MAX_VALUE-1000时重置为100后继续递增
         *
         * @return 唯一的序列号
         */
        public synchronized long nextId() {
            // synchronized keeps the increment, the limit check and the reset together; once next
            // reaches Long.MAX_VALUE - 1000, the counter is set to 100 and 101 is returned, so ids
            // 1 to 100 are not reused after wrapping.
            long next = counter.incrementAndGet();
            if (next >= Long.MAX_VALUE - 1000L) {
                counter.set(100L);
                next = counter.incrementAndGet();
            }

            return next;
        }

        /**
         * 向Bundle填充序列号和基准值
         *
         * @param src 待填充的Bundle对象（若为null则创建新Bundle）
         * @return 填充后的Bundle对象
         */
        public Bundle fillBundle(Bundle src) {
            // A null argument gets a new Bundle; otherwise the caller's Bundle is modified in
            // place and returned.
            if (src == null) {
                src = new Bundle();
            }
            // 添加序列号
            src.putLong(NPStringFog.decode(""), nextId());
            // 添加基准值
            src.putLong(NPStringFog.decode(""), baseValue);
            return src;
        }

        /**
         * 获取单例实例（双重检查锁定）
         *
         * @param context 应用上下文（用于获取SharedPreferences）
         * @return 序列计数器单例
         */
        public static SequenceCounter getInstance(Context context) {
            // volatile makes the double-checked instance visible only after construction; the
            // context matters only on the first call, and later context arguments are ignored.
            if (instance == null) {
                synchronized (SequenceCounter.class) {
                    if (instance == null) {
                        instance = new SequenceCounter(context);
                    }
                }
            }
            return instance;
        }

        /**
         * 私有构造函数（加载基准值）
         *
         * @param context 应用上下文
         */
        private SequenceCounter(Context context) {
            // Only the first getInstance call can hit this, because later calls never reach the
            // constructor.
            if (context == null) {
                throw new IllegalArgumentException(NPStringFog.decode(""));
            }
            // 从持久化存储加载基准值并递增
            this.baseValue = loadBaseValue(context);
        }

        /**
         * 加载并更新基准值（每次创建时递增）
         *
         * @param context 应用上下文
         * @return 递增后的基准值
         */
        private long loadBaseValue(Context context) {
            // Each construction reads the stored value, adds one and commits it synchronously: a
            // stored 5 becomes 6, and a stored Integer.MAX_VALUE wraps to 0.
            SharedPreferences shared = context.getSharedPreferences(
                    NPStringFog.decode(""), Context.MODE_PRIVATE);
            // 读取当前基准值（默认为0）
            final long baseValue = Long.parseLong(shared.getLong(NPStringFog.decode(""), 0L) + ""); // 读取
            // 递增基准值（防止溢出）
            final long finalBaseValue = baseValue + 1 > Integer.MAX_VALUE ? 0 : baseValue + 1;  // 读取后+1
            // 持久化递增后的值
            shared.edit().putLong(NPStringFog.decode(""), finalBaseValue).commit(); // 存放
            // The value returned is the one just committed, so the stored value matches this
            // instance's baseValue.
            return finalBaseValue;
        }
    }

    /**
     * 重复消息过滤器（单例模式）
     * <p>
     * 用于过滤重复的消息动作，采用消息ID+会话ID作为唯一标识
     */
    public static class DuplicateFilter {
        private static volatile DuplicateFilter instance; // 单例实例
        /**
         * Holds keys in arrival order so that the oldest key is the one evicted once the limit is
         * reached.
         */
        private final ConcurrentLinkedQueue<String> recentKeys = new ConcurrentLinkedQueue<>();
        /**
         * 检查消息是否重复
         * <p>
         * 通过消息ID+会话ID组合键判断是否重复，仅保留最近1000条记录
         *
         * @param action 待检查的消息Bundle
         * @return 是否重复：true-重复，false-非重复
         */
        public boolean isDuplicate(Bundle action) {
            // Bundles without both ids are never treated as duplicates and are not recorded.
            if (action == null) return false;
            long mid = getMessageId(action);
            long sessionId = getSessionId(action);
            // 非法ID不视为重复
            if (mid == -1 || sessionId == -1) return false;
            // The key combines both ids, so the same message id in a different session is not a
            // duplicate.
            String key = sessionId + NPStringFog.decode("") + mid;
            // contains is a linear scan over at most 1000 keys.
            if (recentKeys.contains(key)) {
                Logger2.debug(NPStringFog.decode(""),
                        NPStringFog.decode("") + mid + NPStringFog.decode("") + sessionId + NPStringFog.decode(""));
                return true;
            }
            // 同步控制队列大小（最多1000条）
            synchronized (this) {
                // Eviction happens before insertion, so no more than 1000 keys are kept; for
                // example, the 1001st new key pushes out the first.
                if (recentKeys.size() >= 1000) {
                    recentKeys.poll();
                }
                // A key seen for the first time is recorded and reported as not duplicated.
                recentKeys.offer(key);
            }
            return false;
        }
        /**
         * 获取单例实例（双重检查锁定）
         *
         * @return 重复过滤器单例
         */
        public static DuplicateFilter getInstance() {
            // 双重检查锁定
            if (instance == null) {
                // Same double-checked pattern as SequenceCounter; volatile ensures a fully built
                // instance is published.
                synchronized (DuplicateFilter.class) {
                    if (instance == null) {
                        instance = new DuplicateFilter();
                    }
                }
            }
            return instance;
        }

        /**
         * 私有构造函数
         */
        private DuplicateFilter() {
        }
    }

    /**
     * 动作队列管理（单例模式）
     * <p>
     * 用于缓存和管理跨进程的消息动作，支持通过ContentProvider或DataShare传递
     */
    public static class ActionQueue {
        private static volatile ActionQueue instance;  // 单例实例
        /**
         * Each process key gets its own bounded queue, created on demand by getQueue; requeue may
         * replace an entry with a new queue object.
         */
        private final ConcurrentHashMap<String, LinkedBlockingQueue<QueuedAction>> queuesByKey = new ConcurrentHashMap<>(); // 每个进程有独立队列

        /**
         * 获取单例实例（双重检查锁定）
         *
         * @return 动作队列单例
         */
        public static ActionQueue getInstance() {
            // 双重检查锁定
            if (instance == null) {
                synchronized (ActionQueue.class) {
                    if (instance == null) {
                        instance = new ActionQueue();
                    }
                }
            }
            return instance;
        }
        private ActionQueue(){
        }
        /**
         * Returns null both for an unknown key and for an empty queue, which is what ends the
         * drain loops.
         */
        private QueuedAction pollQueue(String key) {
            try {
                LinkedBlockingQueue<QueuedAction> queue = queuesByKey.get(key);
                if(queue == null){
                    return null;
                }else {
                    return queue.poll();
                }
            } catch (Exception e) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
            return null;
        }
        /**
         * The second lookup inside the lock stops two concurrent first callers from creating
         * separate queues; capacity is 1000 actions.
         */
        private LinkedBlockingQueue<QueuedAction> getQueue(String key){
            LinkedBlockingQueue<QueuedAction> queue = queuesByKey.get(key);
            if (queue == null) {
                synchronized (queuesByKey) {
                    queue = queuesByKey.get(key);
                    if (queue == null) {
                        queue = new LinkedBlockingQueue<>(1000);
                        queuesByKey.put(key, queue);
                    }
                }
            }
            return queue;
        }

        /**
         * 将动作加入队列
         *
         * @param context   上下文
         * @param cls       目标类
         * @param key       动作键（用于区分不同动作）
         * @param bundle    动作数据
         * @param processKey 进程键（用于区分不同进程）
         * @return 是否入队成功
         */
        public synchronized boolean enqueue(Context context, String cls, String key, Bundle bundle, String processKey) {
            // Synchronized on the same monitor as both drains, so an enqueue never interleaves
            // with a drain of any process.
            try {
                // 步骤 1：记录诊断日志，显示入队的类和键
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + cls + NPStringFog.decode("") + key + NPStringFog.decode("") + processKey);
                // 步骤 2：检查bundle和processKey的有效性
                if (!containsValidKey(bundle, processKey)) {
                    return false;
                }
                // 步骤 3：创建带有当前上下文的QueuedAction对象
                QueuedAction action = new QueuedAction(context, cls, key,
                        BundleUtils.copyBundle(bundle), processKey);
                // The class is stored as method and the action name as arg, matching how the
                // drains pass them as the first two arguments of onAction and
                // ContentResolver.call.
                LinkedBlockingQueue<QueuedAction> queue = getQueue(processKey);
                // 步骤 4：尝试将动作添加到队列
                boolean offered = queue.offer(action);
                // 步骤 5：检查队列是否已满
                if (!offered) {
                    // offer does not block; with 1000 actions already queued, this action is
                    // dropped and false is returned.
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + queue.size());
                }
                return offered;
            } catch (Exception e) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
            return false;
        }

        /**
         * 检查Bundle和进程Key的有效性
         *
         * @param bundle    待检查的Bundle
         * @param processKey 进程Key
         * @return 是否有效：true-有效，false-无效
         */
        public boolean containsValidKey(Bundle bundle, String processKey) {
            // A null bundle or key is invalid without logging; a bundle without the marker key is
            // invalid and logged.
            if (bundle != null && processKey != null) {
                if(!bundle.containsKey(NPStringFog.decode(""))) {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                    return false;
                }else {
                    return true;
                }
            } else {
                return false;
            }
        }

        /**
         * 同步队列内容到DataShare接口
         *
         * @param dataShare 目标DataShare接口
         * @param key       进程键（用于查找对应队列）
         * @throws RemoteException 远程调用异常
         */
        public synchronized void drainToShare(IDataShare dataShare, String key) throws RemoteException {
            // Polls and sends one action at a time, removing each before its call, and stops when
            // pollQueue returns null.
            if (dataShare == null || key == null) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                return;
            }
            QueuedAction action = pollQueue(key);
            while (action != null) {
                try {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + ShareHelper.getMessageId(action.getExtras()) + NPStringFog.decode("") + action.getMethod() + NPStringFog.decode("") + action.getArg());
                    dataShare.onAction(action.getMethod(), action.getArg(), action.getExtras());
                    action = pollQueue(key);
                } catch (RemoteException e) {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
                    // 失败的动作连同剩余动作重新放回队列
                    requeue(action, key);
                    // Rethrowing lets callDataShare return null, so dispatch's provider path
                    // drains the same queue, starting again with the failed action.
                    throw e;
                }
            }
        }

        /**
         * 消费队列内容到ContentProvider接口
         *
         * @param context   上下文
         * @param provider  目标Provider的Uri
         * @param key       进程键（用于查找对应队列）
         * @return 调用结果Bundle（可能为null）
         */
        public synchronized Bundle drainToProvider(Context context, Uri provider, String key) {
            // Null context or key yields null, which dispatch treats as a failed provider call.
            if (context == null || key == null) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                return null;
            }
            try {
                QueuedAction action = pollQueue(key);
                // all elements need to be processed in the loop
                Bundle callResult = null;
                while (action != null) {
                    try {
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + getMessageId(action.getExtras()) + NPStringFog.decode("") + provider + NPStringFog.decode("") + action.getMethod() + NPStringFog.decode("") + action.getArg());
                        // Only the last successful call's result is kept; earlier results are
                        // overwritten.
                        callResult = context
                                .getContentResolver()
                                .call(provider,
                                        action.getMethod(),
                                        action.getArg(),
                                        action.getExtras());
                        action = pollQueue(key);
                    } catch (Exception e) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
                        // 失败的动作连同剩余动作重新放回队列
                        requeue(action, key);
                        // The outer catch takes this, so the error is logged and null returned
                        // instead of propagating, while the actions stay queued.
                        throw e;
                    }
                }
                // An empty queue on entry makes this null, even though nothing failed.
                return callResult;
            } catch (Exception e) {
                Logger2.errorForced(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
                return null;
            }
        }

        /**
         * 将动作重新加入队列（异常时回滚）
         *
         * @param action    待回滚的动作
         * @param processKey 进程Key
         */
        private void requeue(QueuedAction action, String processKey) {
            // Builds a new queue with the failed action first and then the remaining actions in
            // order, and swaps it into the map: if A failed with [B, C] still queued, the result
            // is [A, B, C], and since A came from a queue of at most 1000, everything fits.
            try {
                LinkedBlockingQueue<QueuedAction> queue = getQueue(processKey);
                if(queue != null) {
                    LinkedBlockingQueue<QueuedAction> tempQueue = new LinkedBlockingQueue<>(1000);
                    do {
                        tempQueue.offer(action);
                        action = queue.poll();
                    } while (action != null);
                    // The old queue object is replaced, not refilled, so anyone still holding a
                    // reference to it sees an empty queue.
                    queuesByKey.put(processKey, tempQueue);
                }
            } catch (Exception e) {
                Logger2.errorForced(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            }
        }

        /**
         * 队列中的动作数据结构
         */
        public static class QueuedAction {
            /**
             * Keeps the context given to enqueue; the drains use their own context or binder to
             * make the call.
             */
            private Context context;    // 上下文
            private String method;      // 方法名
            private String arg;         // 参数
            private Bundle extras;      // 数据Bundle
            private String processName; // 进程名

            /**
             * 构造函数
             *
             * @param context   上下文
             * @param method    方法名
             * @param arg       参数
             * @param extras    数据Bundle
             * @param processName 进程名
             */
            public QueuedAction(Context context, String method, String arg,
                                Bundle extras, String processName) {
                this.context = context;
                this.method = method;
                this.arg = arg;
                this.extras = extras;
                this.processName = processName;
            }

            /**
             * 获取方法名
             *
             * @return 方法名
             */
            public String getMethod() {
                return method;
            }

            /**
             * 获取参数
             *
             * @return 参数
             */
            public String getArg() {
                return arg;
            }

            /**
             * 获取数据Bundle
             *
             * @return 数据Bundle
             */
            public Bundle getExtras() {
                return extras;
            }

        }
    }
}
