/*
 * Holds one string and three ints as a Parcelable with a matching JSONObject form. The Parcel
 * constructor reads a string and then three ints, the same order writeToParcel writes them, while
 * a() writes all four fields unconditionally.
 */
package cn.jiguang.commons.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public final class t_2 implements Parcelable {

    public static final Parcelable.Creator<t_2> CREATOR = new u_2();
    private String a;
    private int b;
    private int c;
    private int d;

    public t_2() {
        this.a = "";
    }

    /**
     * Must read in writeToParcel's order: a, b, c, d.
     */
    public t_2(Parcel src) {
        this.a = "";
        this.a = src.readString();
        this.b = src.readInt();
        this.c = src.readInt();
        this.d = src.readInt();
    }

    public final JSONObject a() throws JSONException {
        JSONObject json = new JSONObject();

        // A null a becomes an empty string, so this entry is present in every result.
        json.put(NPStringFog.decode(""), this.a != null ? this.a : "");
        json.put(NPStringFog.decode(""), this.b);
        json.put(NPStringFog.decode(""), this.c);
        json.put(NPStringFog.decode(""), this.d);
        return json;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.a);
        dest.writeInt(this.b);
        dest.writeInt(this.c);
        dest.writeInt(this.d);
    }

    public final String b() {
        return this.a;
    }

    public final int c() {
        return this.b;
    }

    public final void a(int value) {
        this.b = value;
    }

    public final int d() {
        return this.c;
    }

    public final void b(int value) {
        this.c = value;
    }

    public final int e() {
        return this.d;
    }

    public final void c(int value) {
        this.d = value;
    }

    /**
     * Null maps to an empty string, keeping a non-null when set through here.
     */
    public final void a(String v) {
        this.a = v == null ? "" : v;
    }
}
