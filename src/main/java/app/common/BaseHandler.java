package app.common;

import android.os.Handler;
import android.os.Looper;

// The handler that the Play services client pieces post to, on a given looper.
public class BaseHandler extends Handler {
    public BaseHandler(Looper looper) {
        super(looper);
    }

    public BaseHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
