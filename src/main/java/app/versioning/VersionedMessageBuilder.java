package app.versioning;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/** Builder of {@link VersionedMessage} (what its NEW_BUILDER operation returns). */
public final class VersionedMessageBuilder extends GeneratedMessageLite.Builder {
    public VersionedMessageBuilder(VersionedMessage defaultInstance) {
        super(defaultInstance);
    }
}
