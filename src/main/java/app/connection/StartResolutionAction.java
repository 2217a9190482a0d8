package app.connection;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;

// The error dialog's button: starts the resolution intent for a result, from an activity (kind 0) or a host fragment (kind 1).
public final class StartResolutionAction extends DialogClickAction {
    public static final int REQUEST_CODE = 2;
    public final Intent intent;
    public final Object host;
    public final int kind;

    public StartResolutionAction(Intent intent, Object host, int kind) {
        this.intent = intent;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void performAction() {
        if (intent == null) {
            return;
        }
        if (kind == 0) {
            ((Activity) host).startActivityForResult(intent, REQUEST_CODE);
        } else {
            ((LifecycleFragment) host).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
