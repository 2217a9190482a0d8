/*
 * A plain holder of a long, four ints and four strings whose only behaviour is toString. No field
 * has an initializer, so the numbers start at 0 and the strings at null.
 */
package cn.jiguang.commons.a;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class z_2 {
    public long a;
    public int b;
    public int c;
    public int d;
    public String e;
    public String f;
    public String g;
    public String h;
    public int i;

    @Override
    public final String toString() {
        // Chains a through h with their labels, then passes the builder, i and a final piece to a
        // helper that finishes the string; null strings print as "null".
        return kotlin.collections.unsigned.a_2.o(new StringBuilder(NPStringFog.decode("")).append(this.a).append(NPStringFog.decode("")).append(this.b).append(NPStringFog.decode("")).append(this.c).append(NPStringFog.decode("")).append(this.d).append(NPStringFog.decode("")).append(this.e).append(NPStringFog.decode("")).append(this.f).append(NPStringFog.decode("")).append(this.g).append(NPStringFog.decode("")).append(this.h).append(NPStringFog.decode("")), this.i, NPStringFog.decode(""));
    }
}
