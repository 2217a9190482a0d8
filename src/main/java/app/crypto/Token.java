/*
 * Holds an immutable payload together with a kind code. For kind 0 the payload is treated as a
 * String.
 */
package app.crypto;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class Token {
    /**
     * Three shared instances, each of kind 0, built from constant strings.
     */
    public static final Token EMPTY = new Token(NPStringFog.decode(""), 0);
    public static final Token BLANK = new Token(NPStringFog.decode(""), 0);
    public static final Token NONE = new Token(NPStringFog.decode(""), 0);
    public final Object payload;
    public final int kind;

    public Token(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // For kind 0 the payload is returned as-is; a payload that is not a String throws
                // ClassCastException.
                return (String) this.payload;
            default:
                // Any other kind falls back to Object's identity string.
                return super.toString();
        }
    }
}
