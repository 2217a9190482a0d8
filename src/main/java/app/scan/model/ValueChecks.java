package app.scan.model;

import com.google.protobuf.Internal;

// Range checks of the enum fields named in the messages' field layouts.
final class ValueChecks implements Internal.EnumVerifier {
    // ModelInfoProto's type: the stored numbers 0..4 that ModelInfoProto.getType() maps.
    static final Internal.EnumVerifier MODEL_INFO = new ValueChecks();
    // DetectorConfigProto's mode and status and FeatureSetProto's kind: the numbers that their converters know.
    static final Internal.EnumVerifier MODE = number -> app.media.ModeConverter.fromValue(number) != 0;
    static final Internal.EnumVerifier STATUS = number -> app.media.StatusConverter.fromValue(number) != 0;
    static final Internal.EnumVerifier FEATURE_SET = number -> number >= 0;

    @Override
    public boolean isInRange(int number) {
        return number >= 0 && number <= 4;
    }
}
