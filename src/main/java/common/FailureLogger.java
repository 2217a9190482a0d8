package common;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.solretra.zfdcegdky.np.NPStringFog;

/** Logs why a module availability check failed. */
public final class FailureLogger implements OnFailureListener {
    @Override
    public final void onFailure(Exception exception) {
        Log.e(NPStringFog.decode(""), NPStringFog.decode(""), exception);
    }
}
