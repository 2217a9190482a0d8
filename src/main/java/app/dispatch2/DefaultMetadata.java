package app.dispatch2;

/** The metadata of an image that came with no camera result. */
public final class DefaultMetadata implements Metadata {
}
