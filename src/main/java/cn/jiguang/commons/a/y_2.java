/*
 * Holds five ints that start at -1 and two booleans that start false, plus an int h that also
 * starts at -1. a() builds a JSONObject from the five ints. b() extends that same object with h, g
 * and f.
 */
package cn.jiguang.commons.a;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class y_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public boolean f;
    public boolean g;
    public int h;

    public y_2() {
        this.a = -1;
        this.b = -1;
        this.c = -1;
        this.d = -1;
        this.e = -1;
        this.f = false;
        this.g = false;
        this.h = -1;
    }

    /**
     * A JSONException is swallowed, leaving the entries put before it; the object is returned
     * either way and is never null.
     */
    public final JSONObject a() {
        JSONObject json = new JSONObject();

        try {
            json.put(NPStringFog.decode(""), this.a);
            json.put(NPStringFog.decode(""), this.b);
            json.put(NPStringFog.decode(""), this.c);
            json.put(NPStringFog.decode(""), this.e);
            json.put(NPStringFog.decode(""), this.d);
        } catch (JSONException error) {
            ;
        }

        return json;
    }

    public final JSONObject b() {
        // Reuses a()'s object, so b()'s output holds every entry of a() plus three more.
        JSONObject json = this.a();

        try {
            json.put(NPStringFog.decode(""), this.h);
            json.put(NPStringFog.decode(""), this.g);
            json.put(NPStringFog.decode(""), this.f);
        } catch (JSONException error) {
            ;
        }

        return json;
    }

    @Override
    public String toString() {
        // Chains a through g with their labels, then hands the builder, h and a closing brace to a
        // helper that finishes the string.
        return kotlin.collections.unsigned.a_2.n(new StringBuilder(NPStringFog.decode("")).append(this.a).append(NPStringFog.decode("")).append(this.b).append(NPStringFog.decode("")).append(this.c).append(NPStringFog.decode("")).append(this.d).append(NPStringFog.decode("")).append(this.e).append(NPStringFog.decode("")).append(this.f).append(NPStringFog.decode("")).append(this.g).append(NPStringFog.decode("")), this.h, '}');
    }
}
