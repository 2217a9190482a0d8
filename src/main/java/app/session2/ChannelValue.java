package app.session2;

import android.os.Looper;
import app.channel.ChannelWrapper;
import app.events.Constants;
import app.events.FieldConfig;
import app.events.LooperHandler;
import app.media.Preconditions;
import app.playback.StateHolder;
import app.tasks.DeferredTask;

/**
 * TaskRunnable's kind 5 (a channel's state takes a new value on its looper), moved unchanged into a file of its own:
 * its state and listener queue (app.channel, app.playback.StateHolder, app.events, app.tasks.DeferredTask) and the
 * webview plug-in's merged class are declared nowhere (README).
 */
final class ChannelValue {
    static void run(int i2, Object obj, boolean z) {
        StateHolder stateHolder = ((ChannelWrapper) obj).state;
        String str2 = Constants.tag;
        FieldConfig fieldConfig = stateHolder.owner.listenerQueue;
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
    }
}
