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

    public TaskRunnable(int value, Runnable target) {
        this.kind = 0;
        this.value = value;
        this.target = target;
    }

    public TaskRunnable(PlaybackSession target, int value, boolean flag) {
        this.kind = 4;
        this.target = target;
        this.value = value;
    }

    public TaskRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int i2 = this.value;
        Object obj = this.target;
        boolean z = false;
        // The kind chosen at construction selects the action to run.
        switch (i) {
            case 0:
                Runnable runnable = (Runnable) obj;
                android.os.Process.setThreadPriority(i2);
                runnable.run();
                return;
            case 1:
                CaptureConfig captureConfig = (CaptureConfig) ((Dispatcher) ((SevenFieldMessage) obj).payload).current;
                if (captureConfig != null) {
                    captureConfig.onProgress(i2);
                }
                return;
            case 2:
                CaptureProcessor captureProcessor = (CaptureProcessor) obj;
                if (captureProcessor.captureCallback() != null) {
                    captureProcessor.captureCallback().onCaptureProcessProgressed(i2);
                    return;
                } else if (captureProcessor.legacyCallback() == null) {
                    return;
                } else {
                    captureProcessor.legacyCallback().getClass();
                    return;
                }
            case 3:
                SteppedSize reportSender = (SteppedSize) obj;
                int i3 = reportSender.size;
                if (i3 != i2) {
                    int i4 = i2 / reportSender.step;
                    int i5 = reportSender.step;
                    reportSender.size = i4 * i5;
                    String y = kotlin.collections.unsigned.a_2.s(i3, NPStringFog.decode(""), NPStringFog.decode(""))
                            .append(reportSender.size).toString();
                    Logger.debug(NPStringFog.decode(""), y);
                    return;
                }
                return;
            case 4:
                PlaybackSession sessionListenerLambda = (PlaybackSession) obj;
                EventDispatcher events = sessionListenerLambda.events;
                int index = ((TrackEntry) sessionListenerLambda.entries[i2].payload).index;
                events.send(events.currentEventTime(), 1033, new ByteCodec(22));
                return;
            case 5:
                StateHolder stateHolder = ((ChannelWrapper) obj).state;
                String str2 = Constants.tag;
                LooperValue fieldConfig = stateHolder.owner.listenerQueue;
                io.flutter.plugins.webviewflutter.B_2 hVar = new io.flutter.plugins.webviewflutter.B_2(i2, 3);
                fieldConfig.getClass();
                if (Looper.myLooper() == ((LooperHandler) fieldConfig.looperHolder).handler.getLooper()) {
                    z = true;
                }
                Preconditions.checkState(z);
                fieldConfig.pendingCount++;
                fieldConfig.post(new DeferredTask(26, fieldConfig, hVar));
                Integer lastValue = (Integer) fieldConfig.lastValue;
                fieldConfig.setValue(i2);
                return;
            case 6:
                PendingSession pendingSession = (PendingSession) obj;
                SessionState sessionState = pendingSession.state;
                if (pendingSession.detached) {
                    Logger.info(sessionState.tag, NPStringFog.decode(""));
                    return;
                }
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
                        sessionState.queue.offer(Integer.valueOf(i2));
                        sessionState.advance();
                        return;
                    default:
                        throw new IllegalStateException(NPStringFog.decode("") + sessionState.status);
                }
            default:
                ((IndexListener) obj).onIndex(i2);
                return;
        }
    }
}
