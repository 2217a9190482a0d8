/*
 * A plain holder of six public strings whose only behaviour is toString.
 */
package cn.jiguang.commons.a;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class x_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;

    @Override
    public final String toString() {
        // Labels and values for a through e are chained onto a StringBuilder, and a helper
        // finishes the string with f and a trailing piece.
        return kotlin.collections.unsigned.a_2.p(new StringBuilder(NPStringFog.decode("")).append(this.a).append(NPStringFog.decode("")).append(this.b).append(NPStringFog.decode("")).append(this.c).append(NPStringFog.decode("")).append(this.d).append(NPStringFog.decode("")).append(this.e).append(NPStringFog.decode("")), this.f, NPStringFog.decode(""));
    }
}
