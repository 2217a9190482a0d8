/*
 * Implements the synchronizer's low-level queue operations with sun.misc.Unsafe. The static
 * initializer gets the Unsafe instance and the field offsets of SyncQueue's head, waiters and
 * state fields and of QueueLink's thread and next fields. The overrides use those offsets for
 * compare-and-swap updates and plain stores. takeHead and takeWaiters atomically swap in the END
 * or NONE sentinel and return whatever was there before.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeQueueSupport extends AbstractSynchronizer {
    public static final Unsafe UNSAFE;
    public static final long headOffset;
    public static final long nextOffset;
    public static final long stateOffset;
    public static final long threadOffset;
    public static final long waitersOffset;

    static {
        // Each decoded name is looked up on both classes. One names SyncQueue's state field and
        // QueueLink's thread field; the other names SyncQueue's waiters field and QueueLink's next
        // field.
        String stateAndThreadField = NPStringFog.decode("");
        String waitersAndNextField = NPStringFog.decode("");
        Unsafe unsafe;
        try {
            unsafe = Unsafe.getUnsafe();
        } catch (SecurityException securityException) {
            // Direct access is not permitted, so fetch the instance through a privileged action.
            try {
                unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeAction());
            } catch (PrivilegedActionException e) {
                throw new RuntimeException(NPStringFog.decode(""), e.getCause());
            }
        }
        // A missing field leaves the class unusable, so the lookup failure becomes a
        // RuntimeException during class initialization.
        try {
            long head = unsafe.objectFieldOffset(SyncQueue.class.getDeclaredField(NPStringFog.decode("")));
            long waiters = unsafe.objectFieldOffset(SyncQueue.class.getDeclaredField(waitersAndNextField));
            long state = unsafe.objectFieldOffset(SyncQueue.class.getDeclaredField(stateAndThreadField));
            threadOffset = unsafe.objectFieldOffset(QueueLink.class.getDeclaredField(stateAndThreadField));
            nextOffset = unsafe.objectFieldOffset(QueueLink.class.getDeclaredField(waitersAndNextField));
            // The static finals are assigned only after every offset has been found.
            UNSAFE = unsafe;
            headOffset = head;
            waitersOffset = waiters;
            stateOffset = state;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    @Override // AbstractSynchronizer
    public final boolean casHead(SyncQueue syncQueue, QueueLink queueLink, QueueLink queueLink2) {
        // Succeeds only when head still holds the expected link, compared by reference. The other
        // CAS methods follow the same rule for their fields.
        return UnsafeCas.compareAndSwap(UNSAFE, syncQueue, headOffset, queueLink, queueLink2);
    }

    @Override // AbstractSynchronizer
    public final boolean casState(SyncQueue syncQueue, Object expected, Object update) {
        return UnsafeCas.compareAndSwap(UNSAFE, syncQueue, stateOffset, expected, update);
    }

    @Override // AbstractSynchronizer
    public final boolean casWaiters(SyncQueue syncQueue, WaiterSignal expected, WaiterSignal update) {
        return UnsafeCas.compareAndSwap(UNSAFE, syncQueue, waitersOffset, expected, update);
    }

    @Override // AbstractSynchronizer
    public final void setNext(QueueLink queueLink, QueueLink queueLink2) {
        // putObject is a plain store, without the ordering that a volatile write or a CAS gives.
        UNSAFE.putObject(queueLink, nextOffset, queueLink2);
    }

    @Override // AbstractSynchronizer
    public final void setThread(QueueLink queueLink, Thread thread) {
        UNSAFE.putObject(queueLink, threadOffset, thread);
    }

    @Override // AbstractSynchronizer
    public final QueueLink takeHead(SyncQueue syncQueue) {
        QueueLink end = QueueLink.END;
        QueueLink queueLink;
        do {
            // Retries until the head is already END, in which case END itself is returned, or
            // until this thread's CAS replaces the head it read with END. The chain it returns has
            // then been detached for this caller alone.
            queueLink = syncQueue.head;
        } while (end != queueLink && !casHead(syncQueue, queueLink, end));
        return queueLink;
    }

    @Override // AbstractSynchronizer
    public final WaiterSignal takeWaiters(SyncQueue syncQueue) {
        WaiterSignal none = WaiterSignal.NONE;
        WaiterSignal waiterSignal;
        do {
            // Same detach loop for the waiter list, returning NONE when there were no waiters.
            waiterSignal = syncQueue.waiters;
        } while (none != waiterSignal && !casWaiters(syncQueue, waiterSignal, none));
        return waiterSignal;
    }
}
