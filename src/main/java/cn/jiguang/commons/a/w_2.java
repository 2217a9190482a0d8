/*
 * Keeps public string, int, long and string-array fields and offers five JSON views, each picking
 * a different subset of them. Every view cuts b to 128 characters through the private helper and
 * returns null if JSONObject throws JSONException. Equality looks only at d and b, while toString
 * lists every field.
 */
package cn.jiguang.commons.a;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class w_2 {
    public String a;
    public String b;
    public String c;
    public int d;
    public int e;
    public int f;
    public String g;
    public String h;
    public String i;
    public long j;
    public long k;
    public String[] l;
    public String[] m;

    /**
     * Returns the first maxLength characters when text is longer, otherwise text itself; a
     * negative maxLength leaves text whole. Callers pass b, so a null b throws
     * NullPointerException here, which the views' JSONException handlers do not catch.
     */
    private static CharSequence a(CharSequence text, int maxLength) {
        return maxLength >= 0 && maxLength < text.length() ? text.subSequence(0, maxLength) : text;
    }

    /**
     * Writes a, b, c, d, e, j, k, g, h and i. With org.json, putting a null string removes the
     * key, so null string fields are simply absent from the result.
     */
    public final JSONObject a(int level) {
        try {
            return (new JSONObject()).put(NPStringFog.decode(""), this.a).put(NPStringFog.decode(""), a((CharSequence) this.b, 128)).put(NPStringFog.decode(""), this.c).put(NPStringFog.decode(""), this.d).put(NPStringFog.decode(""), this.e).put(NPStringFog.decode(""), this.j).put(NPStringFog.decode(""), this.k).put(NPStringFog.decode(""), this.g).put(NPStringFog.decode(""), this.h).put(NPStringFog.decode(""), this.i);
        } catch (JSONException error) {
            return null;
        }
    }

    /**
     * Same as a(int) without a, c, d and e.
     */
    public final JSONObject b(int level) {
        try {
            return new JSONObject().put(NPStringFog.decode(""), a((CharSequence) this.b, 128)).put(NPStringFog.decode(""), this.j).put(NPStringFog.decode(""), this.k).put(NPStringFog.decode(""), this.g).put(NPStringFog.decode(""), this.h).put(NPStringFog.decode(""), this.i);
        } catch (JSONException error) {
            return null;
        }
    }

    /**
     * l is stored as the text from Arrays.toString, such as "[x, y]", not as a JSON array; a null
     * l gives the text "null".
     */
    public final JSONObject c(int level) {
        try {
            return new JSONObject().put(NPStringFog.decode(""), this.a).put(NPStringFog.decode(""), a((CharSequence) this.b, 128)).put(NPStringFog.decode(""), this.c).put(NPStringFog.decode(""), this.d).put(NPStringFog.decode(""), Arrays.toString(this.l));
        } catch (JSONException error) {
            return null;
        }
    }

    /**
     * Same as a(int) without g, h and i.
     */
    public final JSONObject d(int level) {
        try {
            return (new JSONObject()).put(NPStringFog.decode(""), this.a).put(NPStringFog.decode(""), a((CharSequence) this.b, 128)).put(NPStringFog.decode(""), this.c).put(NPStringFog.decode(""), this.d).put(NPStringFog.decode(""), this.e).put(NPStringFog.decode(""), this.j).put(NPStringFog.decode(""), this.k);
        } catch (JSONException error) {
            return null;
        }
    }

    /**
     * This is the only view that includes f.
     */
    public final JSONObject e(int level) {
        try {
            return (new JSONObject()).put(NPStringFog.decode(""), a((CharSequence) this.b, 128)).put(NPStringFog.decode(""), this.c).put(NPStringFog.decode(""), this.f);
        } catch (JSONException error) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Two entries are equal when d matches and b is equal, or both are null; every other field
        // is ignored.
        if (this == other) {
            return true;
        } else if (other != null && w_2.class == other.getClass()) {
            w_2 entry = (w_2) other;
            if (this.d != entry.d) {
                return false;
            } else {
                String ownText = this.b;
                String otherText = entry.b;
                if (ownText != null) {
                    return ownText.equals(otherText);
                } else {
                    return otherText == null;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        // Chains every field with its label onto a StringBuilder, then passes it to a helper
        // together with l rendered by Arrays.toString and a closing brace.
        return strings.StringBuilders.appendAndBuild(new StringBuilder(NPStringFog.decode("")).append(this.a).append(NPStringFog.decode("")).append(this.b).append(NPStringFog.decode("")).append(this.c).append(NPStringFog.decode("")).append(this.d).append(NPStringFog.decode("")).append(this.e).append(NPStringFog.decode("")).append(this.f).append(NPStringFog.decode("")).append(this.g).append(NPStringFog.decode("")).append(this.h).append(NPStringFog.decode("")).append(this.i).append(NPStringFog.decode("")).append(this.j).append(NPStringFog.decode("")).append(this.k).append(NPStringFog.decode("")), Arrays.toString(this.l), '}');
    }
}
