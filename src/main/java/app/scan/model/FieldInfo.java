package app.scan.model;

import com.google.protobuf.Internal;

// Range check of TypedField's kind: the stored numbers 0..2 that TypedField.getKind() maps.
final class FieldInfo implements Internal.EnumVerifier {
    static final FieldInfo INSTANCE = new FieldInfo();

    @Override
    public boolean isInRange(int number) {
        return number >= 0 && number <= 2;
    }
}
