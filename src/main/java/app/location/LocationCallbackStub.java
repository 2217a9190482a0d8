package app.location;

// The receiving side of the location callback interface; LocationUpdateRequest reads its descriptor number.
public final class LocationCallbackStub {
    public static int descriptorId;
}
