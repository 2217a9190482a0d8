package app.location;

// The receiving side of the location listener interface; LocationUpdateRequest reads its descriptor number.
public final class LocationListenerStub {
    public static int descriptorId;
}
