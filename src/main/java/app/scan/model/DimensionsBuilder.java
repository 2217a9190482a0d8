package app.scan.model;

import com.google.protobuf.GeneratedMessageLite;

// Builder of DimensionsProto (DimensionsProto.newBuilder()).
public final class DimensionsBuilder extends GeneratedMessageLite.Builder {
    public DimensionsBuilder(DimensionsProto defaultInstance) {
        super(defaultInstance);
    }
}
