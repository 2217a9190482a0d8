/*
 * An immutable ResultBase holding a required value, a required ResultKey and an optional
 * ResultCode meta, and its code is always null. equals, hashCode and toString all work over these
 * three fields.
 */
package app.result;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class KeyedResult extends ResultBase {
    public final ResultKey key;
    public final ResultCode meta;
    public final Object value;

    /**
     * Checks the value before the key, so a null value throws before the key is examined. Only
     * meta may be null.
     */
    public KeyedResult(Object obj, ResultKey key, IntegerResult meta) {
        if (obj != null) {
            this.value = obj;
            if (key != null) {
                this.key = key;
                this.meta = meta;
                return;
            }
            throw new NullPointerException(NPStringFog.decode(""));
        }
        throw new NullPointerException(NPStringFog.decode(""));
    }

    @Override // app.result.ResultBase
    public final Integer getCode() {
        // Always null. equals depends on this, matching only results whose code is also null.
        return null;
    }

    @Override // app.result.ResultBase
    public final Object getValue() {
        return this.value;
    }

    @Override // app.result.ResultBase
    public final ResultKey getKey() {
        return this.key;
    }

    @Override // app.result.ResultBase
    public final ResultCode getMeta() {
        return this.meta;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResultBase)) {
            return false;
        }
        ResultBase other = (ResultBase) obj;
        // A match needs a null code on the other side, an equal value and an equal key. Meta is
        // then compared with null equal to null; any mismatch falls through to false.
        if (other.getCode() == null && this.value.equals(other.getValue()) && this.key.equals(other.getKey())) {
            ResultCode meta = this.meta;
            if (meta == null) {
                if (other.getMeta() == null) {
                    return true;
                }
            } else if (meta.equals(other.getMeta())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Computes ((C*C ^ value) * C ^ key) * C ^ meta with C = 1000003, in int arithmetic that
        // wraps on overflow; a null meta adds 0.
        int hashCode = ((1000003 * 1000003 ^ this.value.hashCode()) * 1000003 ^ this.key.hashCode()) * 1000003;
        ResultCode meta = this.meta;
        return hashCode ^ (meta == null ? 0 : meta.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints value, key and meta in that order, each followed by a constant separator, so a
        // null meta shows as "null".
        StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
        sb.append(this.value);
        sb.append(NPStringFog.decode(""));
        sb.append(this.key);
        sb.append(NPStringFog.decode(""));
        sb.append(this.meta);
        sb.append(NPStringFog.decode(""));
        return sb.toString();
    }
}
