package app.ui.bridge;

import app.config.DeviceInfo2;
import app.media2.OnSuccessListener;

// Holds a target for one of its users, chosen by kind: a client's failure listener (OnConnectionFailedListener),
// the zoom settings that a barcode tracker zooms through, or (kind 5) a cancellation token's listener, which its
// token's task tells.
public final class ResourceAdapter implements OnSuccessListener {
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
}
