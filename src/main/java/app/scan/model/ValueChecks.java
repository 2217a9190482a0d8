package app.scan.model;

import com.google.protobuf.Internal;

// Range checks of the enum fields named in the messages' field layouts.
final class ValueChecks implements Internal.EnumVerifier {
    // ModelInfoProto's type: the stored numbers 0..4 that ModelInfoProto.getType() maps.
    static final Internal.EnumVerifier MODEL_INFO = new ValueChecks();

    @Override
    public boolean isInRange(int number) {
        return number >= 0 && number <= 4;
    }
}
