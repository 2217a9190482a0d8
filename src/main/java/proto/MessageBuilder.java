package proto;

import com.google.protobuf.GeneratedMessageLite;

// The builder that the barcode messages hand out for their default instance (case 4 of their dynamic method).
public final class MessageBuilder extends GeneratedMessageLite.Builder {
    public MessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
