package app.session3;

import app.dispatch2.Metadata;

/** An image's metadata that carries the camera's result for it. */
public final class ExifMetadataWrapper {
    public final Metadata metadata;

    public ExifMetadataWrapper(Metadata metadata) {
        this.metadata = metadata;
    }
}
