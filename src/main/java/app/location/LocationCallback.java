package app.location;

import android.os.IInterface;

// The location callback interface that a location update request carries as a binder.
public interface LocationCallback extends IInterface {
}
