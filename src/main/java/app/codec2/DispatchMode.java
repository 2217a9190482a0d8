package app.codec2;

/** How a tracker hands its zoom requests on; there is one way. */
public enum DispatchMode {
    DEFAULT
}
