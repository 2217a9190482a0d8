package app.location;

import android.os.IInterface;

// The location listener interface that a location update request carries as a binder.
public interface ListenerStub extends IInterface {
}
