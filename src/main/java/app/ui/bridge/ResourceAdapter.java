package app.ui.bridge;

import app.config.DeviceInfo2;
import app.config2.RemoteConfig;
import app.media2.OnFailureListener;
import app.result.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

// Holds a target for one of its users, chosen by kind: a client's failure listener (OnConnectionFailedListener),
// the zoom settings that a barcode tracker zooms through, a cancellation token's listener (kind 5), which its
// token's task tells, or the RemoteConfig that a config request's answer is applied to (kind 27).
public final class ResourceAdapter extends ResultCallback implements OnFailureListener {
    public final Object target;
    public final int kind;

    public ResourceAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onError(Exception exception) {
        ((DeviceInfo2) target).onCanceled();
    }

    @Override
    public void onResult(String answer) {
        try {
            RemoteConfig.applyConfig((RemoteConfig) target, new JSONObject(answer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
