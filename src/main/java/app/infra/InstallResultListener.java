package app.infra;

import com.google.android.gms.tasks.OnSuccessListener;

/** FeatureSupport's install request's answer: Play services installs the modules itself, so nothing more is done. */
public final class InstallResultListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object result) {
    }
}
