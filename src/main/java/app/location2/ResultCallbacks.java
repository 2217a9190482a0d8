package app.location2;

import android.os.IInterface;

import com.google.android.gms.internal.location.zzl;

// The fused location provider's callback: a result, or the call was cancelled.
public interface ResultCallbacks extends IInterface {
    void onResult(zzl result);

    void onCancelled();
}
