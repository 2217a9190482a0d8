/*
 * Runnable that stores a kind, an int value and a target object, and in run dispatches on the kind
 * to perform one action with that value. Kind 0 runs a wrapped Runnable at a thread priority.
 * Kinds 1 and 2 forward a progress value to capture callbacks. Kind 3 rounds a stepped size. Kind
 * 4 sends a playback event. Kind 5 sets a looper-bound value. Kind 6 feeds a session queue. Any
 * other kind calls an IndexListener. Each kind expects a matching target type, and a wrong one
 * fails with ClassCastException.
 */
package app.session2;

import app.analytics.EventDispatcher;
import app.cache.SteppedSize;
import app.callbacks.IndexListener;
import app.channel.ChannelWrapper;
import app.codec.ByteCodec;
import app.dispatch.Dispatcher;
import app.events.Constants;
import app.events.LooperValue;
import app.events.LooperHandler;
import app.media.Logger;
import app.media.Preconditions;
import app.messages.SevenFieldMessage;
import app.playback.PlaybackSession;
import app.playback.StateHolder;
import app.playback.TrackEntry;
import app.session.PendingSession;
import app.session.SessionState;
import app.task.CaptureConfig;
import app.task.CaptureProcessor;
import app.tasks.DeferredTask;

import android.os.Looper;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class TaskRunnable implements Runnable {

    public final int kind;

    public final int value;

    public final Object target;

    /**
     * Selects kind 0, in which value is a thread priority passed to
     * android.os.Process.setThreadPriority.
     */
    public TaskRunnable(int value, Runnable target) {
        this.kind = 0;
        this.value = value;
        this.target = target;
    }

    /**
     * Always kind 4; the boolean is ignored.
     */
    public TaskRunnable(PlaybackSession target, int value, boolean flag) {
        this.kind = 4;
        this.target = target;
        this.value = value;
    }

    /**
     * Generic constructor. The caller must pair kind with the matching target type used in run.
     */
    public TaskRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        Object target = this.target;
        boolean onLooper = false;
        // The kind chosen at construction selects the action to run.
        switch (kind) {
            case 0:
                Runnable runnable = (Runnable) target;
                // The priority applies to the thread executing run, before the wrapped runnable
                // starts.
                android.os.Process.setThreadPriority(value);
                runnable.run();
                return;
            case 1:
                CaptureConfig captureConfig = (CaptureConfig) ((Dispatcher) ((SevenFieldMessage) target).payload).current;
                if (captureConfig != null) {
                    captureConfig.onProgress(value);
                }
                return;
            case 2:
                CaptureProcessor captureProcessor = (CaptureProcessor) target;
                // The capture callback takes precedence; the legacy callback is only checked for
                // null and is not given the progress value.
                if (captureProcessor.captureCallback() != null) {
                    captureProcessor.captureCallback().onCaptureProcessProgressed(value);
                    return;
                } else if (captureProcessor.legacyCallback() == null) {
                    return;
                } else {
                    captureProcessor.legacyCallback().getClass();
                    return;
                }
            case 3:
                SteppedSize stepped = (SteppedSize) target;
                int oldSize = stepped.size;
                // Rounds the requested value down to a multiple of step. For example, value 130
                // with step 32 gives 4 × 32 = 128. Step 0 makes the division throw
                // ArithmeticException.
                if (oldSize != value) {
                    int steps = value / stepped.step;
                    int step = stepped.step;
                    stepped.size = steps * step;
                    String message = kotlin.collections.unsigned.a_2.s(oldSize, NPStringFog.decode(""), NPStringFog.decode(""))
                            .append(stepped.size).toString();
                    Logger.debug(NPStringFog.decode(""), message);
                    return;
                }
                return;
            case 4:
                PlaybackSession session = (PlaybackSession) target;
                EventDispatcher events = session.events;
                // The array lookup throws when value is outside entries; the event itself carries
                // fixed code 1033.
                int index = ((TrackEntry) session.entries[value].payload).index;
                events.send(events.currentEventTime(), 1033, new ByteCodec(22));
                return;
            case 5:
                StateHolder stateHolder = ((ChannelWrapper) target).state;
                String tag = Constants.tag;
                LooperValue looperValue = stateHolder.owner.listenerQueue;
                io.flutter.plugins.webviewflutter.B_2 update = new io.flutter.plugins.webviewflutter.B_2(value, 3);
                looperValue.getClass();
                if (Looper.myLooper() == ((LooperHandler) looperValue.looperHolder).handler.getLooper()) {
                    onLooper = true;
                }
                // Fails unless called on the looper thread that owns the value, so the counter and
                // setValue are never touched from another thread.
                Preconditions.checkState(onLooper);
                looperValue.pendingCount++;
                // The pending count is raised before posting, so the deferred task runs with the
                // increment already in place, and the new value is then stored directly.
                looperValue.post(new DeferredTask(26, looperValue, update));
                Integer lastValue = (Integer) looperValue.lastValue;
                looperValue.setValue(value);
                return;
            case 6:
                PendingSession pendingSession = (PendingSession) target;
                SessionState sessionState = pendingSession.state;
                // A detached session only logs and ignores the value.
                if (pendingSession.detached) {
                    Logger.info(sessionState.tag, NPStringFog.decode(""));
                    return;
                }
                // Statuses with ordinals 1 to 6 queue the value and advance the session. Ordinals
                // 0, 7 and 8 drop it, and any other ordinal throws IllegalStateException.
                switch (sessionState.status.ordinal()) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        sessionState.queue.offer(Integer.valueOf(value));
                        sessionState.advance();
                        return;
                    default:
                        throw new IllegalStateException(NPStringFog.decode("") + sessionState.status);
                }
            default:
                ((IndexListener) target).onIndex(value);
                return;
        }
    }
}
