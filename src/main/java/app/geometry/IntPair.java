/*
 * Immutable pair of two ints compared by value: two pairs are equal only when both fields match,
 * and the hash combines both fields so equal pairs hash alike.
 */
package app.geometry;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IntPair)) {
            return false;
        }

        IntPair intPair = (IntPair) object;
        if (this.first != intPair.first) {
            return false;
        }
        return this.second == intPair.second;
    }

    @Override
    public final int hashCode() {
        // First is weighted by 31 before second is added, so (1,2) hashes to 33 while (2,1) hashes
        // to 63, keeping swapped pairs apart.
        return Integer.hashCode(this.second) + (Integer.hashCode(this.first) * 31);
    }

    @Override
    public final String toString() {
        // Appends the text pieces around first and second, then closes with ')'.
        StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
        sb.append(this.first);
        sb.append(NPStringFog.decode(""));
        sb.append(this.second);
        sb.append(')');
        return sb.toString();
    }
}
