/*
 * Runs at most once and reports a login event from the auth activity. The first run builds a JSON
 * parameter object, increments a telemetry counter and sends empty message 1 through activity.u.
 * It then turns a start timestamp stored in the callback map into an elapsed time and passes
 * everything to activity.d.
 */
package login.ui;

import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.solretra.zfdcegdky.np.NPStringFog;

import app.config2.MapStorage;
import app.config2.Telemetry;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginReportTask implements Runnable {
    public final GenLoginAuthActivity activity;
    public final MapStorage callback;
    public boolean started;
    
    public LoginReportTask(GenLoginAuthActivity activity, MapStorage callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        String timerKey = NPStringFog.decode("");
        String message = NPStringFog.decode("");
        MapStorage callback = this.callback;
        GenLoginAuthActivity activity = this.activity;
        
        boolean isStarted;
        // The flag is read and set in one locked step, so only the first caller gets past the
        // check below.
        synchronized(this) {
            isStarted = this.started;
            this.started = true;
        }
        
        if(isStarted) {
            return;
        }
        
        JSONObject params = new JSONObject();
        try {
            params.put(NPStringFog.decode(""), "");
            params.put(NPStringFog.decode(""), message);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        
        int ignored = GenLoginAuthActivity.R;

        Telemetry.increment(NPStringFog.decode(""));
        activity.u.sendEmptyMessage(1);
        
        long setupTime = callback.getLong(timerKey);
        // A stored 0 means no start was recorded, so nothing is written. Otherwise the elapsed
        // time replaces the start under the same key: a start of 1000 at time 1750 stores 750.
        if(setupTime != 0) {
            callback.putLong(System.currentTimeMillis() - setupTime, timerKey);
        }
        
        activity.d("", message, callback, params);
    }
}
