package app.session;

import android.util.Log;
import java.util.function.BiConsumer;

// Holds a client's connection callbacks (ConnectionCallbacks), which the client runtime tells of connect and suspend;
// as a future's callback (app.dispatch2.SwitchRunnable kind 11) it logs the failure of its delegate's work.
// It also holds the media image of an app.image3.ImageFrame.
public final class MediaHelper implements BiConsumer<Object, Throwable> {
    public final Object delegate;

    public MediaHelper(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(Object result, Throwable error) {
        if (error != null) {
            Log.w(MediaHelper.class.getSimpleName(), String.valueOf(delegate), error);
        }
    }
}
