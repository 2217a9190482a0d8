package app.ui.bridge;

// Holds a target for one of its users, chosen by kind: a client's failure listener (OnConnectionFailedListener)
// or the zoom settings that a barcode tracker zooms through.
public final class ResourceAdapter {
    public final Object target;
    public final int kind;

    public ResourceAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
