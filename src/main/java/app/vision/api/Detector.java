package app.vision.api;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.common.Feature;

import java.io.Closeable;

/** A detector that is closed with its owner's lifecycle and names the Play services features it needs. */
public interface Detector extends Closeable, LifecycleObserver {
    Feature[] getRequiredFeatures();
}
