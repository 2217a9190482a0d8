/*
 * An immutable wrapper around a non-null name. Equality and the hash follow the name.
 */
package app.result;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class StringResult {
    public final String name;

    /**
     * Rejecting null here lets equals and hashCode use name without any null checks.
     */
    public StringResult(String str) {
        if (str != null) {
            this.name = str;
            return;
        }
        throw new NullPointerException(NPStringFog.decode(""));
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another StringResult can be equal, and because the class is final no subclass can
        // break symmetry.
        if (!(obj instanceof StringResult)) {
            return false;
        }
        return this.name.equals(((StringResult) obj).name);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the name's hash with the constant 1000003 by XOR.
        return this.name.hashCode() ^ 1000003;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
        return kotlin.collections.unsigned.a_2.p(sb, this.name, NPStringFog.decode(""));
    }
}
