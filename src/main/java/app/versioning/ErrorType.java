package app.versioning;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/** Builder of {@link VersionedMessage} (what its NEW_BUILDER operation returns). */
public final class ErrorType extends GeneratedMessageLite.Builder {
    public ErrorType(VersionedMessage defaultInstance) {
        super(defaultInstance);
    }
}
