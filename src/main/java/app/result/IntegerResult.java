/*
 * A ResultCode wrapping a nullable Integer. It compares by value against any ResultCode.
 */
package app.result;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class IntegerResult extends ResultCode {
    public final Integer value;

    public IntegerResult(Integer num) {
        this.value = num;
    }

    @Override // app.result.ResultCode
    public final Integer getValue() {
        return this.value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any ResultCode, not only IntegerResult, and compares getValue results,
        // with null equal to null.
        if (!(obj instanceof ResultCode)) {
            return false;
        }
        ResultCode other = (ResultCode) obj;
        Integer num = this.value;
        Integer value2 = other.getValue();
        return num != null ? num.equals(value2) : value2 == null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Integer num = this.value;
        // A null value hashes as 0. XOR with 1000003 mixes in a constant, so for example value 1
        // hashes to 1 ^ 1000003 = 1000002.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The value sits between two constant strings; a null value prints as "null".
        StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
        sb.append(this.value);
        sb.append(NPStringFog.decode(""));
        return sb.toString();
    }
}
