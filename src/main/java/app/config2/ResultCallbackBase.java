package app.config2;

import android.os.Bundle;

/**
 * Callback of a vendor id service: a result code and the bundle of values.
 */
public abstract class ResultCallbackBase {
   public abstract void onResult(int code, Bundle bundle);
}
