/*
 * Holds one record of int, string and list fields that can cross process boundaries as a
 * Parcelable and can be turned into a JSONObject. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together or values shift
 * into the wrong fields. Callers fill the record through the setters before it is serialized. a()
 * emits only the fields that hold something other than their unset marker. Fields a and h travel
 * through the Parcel but never reach the JSON.
 */
package cn.jiguang.commons.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class r_2 implements Parcelable {

    /**
     * Required by the Parcelable contract so the platform can rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<r_2> CREATOR = new s_2();
    private String a;
    private int b;
    private String c;
    private List<Integer> d;
    private String e;
    private List<String> f;
    private int g;
    private int h;
    private int i;
    private int j;
    private int k;
    private List<String> l;
    private List<String> m;

    public r_2() {
        this.a = "";
        // The value -1 marks b as unset; a() writes b only when it is 0 or more.
        this.b = -1;
        this.c = "";
        this.d = new ArrayList();
        this.e = "";
        this.f = new ArrayList();
        // Integer.MIN_VALUE marks g as unset, so a() skips it; any other value, including other
        // negatives, is written. Fields h, i, j and k start at 0.
        this.g = Integer.MIN_VALUE;
        this.l = new ArrayList();
        this.m = new ArrayList();
    }

    /**
     * The defaults are set first and then overwritten in writeToParcel's order: string, int,
     * string, int list, string, string list, five ints, two string lists. If a null list was
     * written, createStringArrayList returns null, and a() tolerates that through its null checks.
     */
    public r_2(Parcel in) {
        this.a = "";
        this.b = -1;
        this.c = "";
        this.e = "";
        this.g = Integer.MIN_VALUE;
        this.a = in.readString();
        this.b = in.readInt();
        this.c = in.readString();
        this.d = new ArrayList();
        // readList fills the fresh list, using the Integer class loader to read the boxed
        // elements.
        in.readList(this.d, Integer.class.getClassLoader());
        this.e = in.readString();
        this.f = in.createStringArrayList();
        this.g = in.readInt();
        this.h = in.readInt();
        this.i = in.readInt();
        this.j = in.readInt();
        this.k = in.readInt();
        this.l = in.createStringArrayList();
        this.m = in.createStringArrayList();
    }

    /**
     * Skips unset values. b is written only when non-negative; strings and lists only when
     * non-null and non-empty; g only when it is not Integer.MIN_VALUE; i and j only when positive.
     * For example, a new instance with k set to 0 yields an object holding only k's entry.
     */
    public final JSONObject a() throws JSONException {
        JSONObject jsonObj = new JSONObject();

        if (this.b >= 0) {
            jsonObj.put(NPStringFog.decode(""), this.b);
        }

        if (this.c != null && !this.c.isEmpty()) {
            jsonObj.put(NPStringFog.decode(""), this.c);
        }

        if (this.d != null && !this.d.isEmpty()) {
            JSONArray array = new JSONArray();

            for (Integer id : this.d) {
                array.put(id);
            }

            jsonObj.put(NPStringFog.decode(""), array);
        }

        if (this.e != null && !this.e.isEmpty()) {
            jsonObj.put(NPStringFog.decode(""), this.e);
        }

        if (this.f != null && !this.f.isEmpty()) {
            JSONArray array = new JSONArray();

            for (String tag : this.f) {
                array.put(tag);
            }

            jsonObj.put(NPStringFog.decode(""), array);
        }

        if (this.g != Integer.MIN_VALUE) {
            jsonObj.put(NPStringFog.decode(""), this.g);
        }

        if (this.i > 0) {
            jsonObj.put(NPStringFog.decode(""), this.i);
        }

        if (this.j > 0) {
            jsonObj.put(NPStringFog.decode(""), this.j);
        }

        // k has no guard, so its entry appears in every result, even when it is zero.
        jsonObj.put(NPStringFog.decode(""), this.k);
        if (this.l != null && !this.l.isEmpty()) {
            JSONArray array = new JSONArray();

            for (String name : this.l) {
                array.put(name);
            }

            jsonObj.put(NPStringFog.decode(""), array);
        }

        if (this.m != null && !this.m.isEmpty()) {
            JSONArray array = new JSONArray();

            for (String url : this.m) {
                array.put(url);
            }

            jsonObj.put(NPStringFog.decode(""), array);
        }
        return jsonObj;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; reordering or inserting a field
        // here alone corrupts every field read after it.
        dest.writeString(this.a);
        dest.writeInt(this.b);
        dest.writeString(this.c);
        dest.writeList(this.d);
        dest.writeString(this.e);
        dest.writeStringList(this.f);
        dest.writeInt(this.g);
        dest.writeInt(this.h);
        dest.writeInt(this.i);
        dest.writeInt(this.j);
        dest.writeInt(this.k);
        dest.writeStringList(this.l);
        dest.writeStringList(this.m);
    }

    public final int b() {
        return this.b;
    }

    public final void a(int value) {
        this.b = value;
    }

    public final int g() {
        return this.g;
    }

    public final void b(int value) {
        this.g = value;
    }

    public final int h() {
        return this.i;
    }

    public final int i() {
        return this.j;
    }

    public final void c(int value) {
        this.i = value;
    }

    public final int j() {
        return this.k;
    }

    public final void d(int value) {
        this.j = value;
    }

    public final void e(int value) {
        this.k = value;
    }

    public final String c() {
        return this.c;
    }

    /**
     * Null is stored as an empty string, so c stays non-null and a() then omits it.
     */
    public final void a(String v) {
        this.c = v == null ? "" : v;
    }

    public final String e() {
        return this.e;
    }

    public final void b(String v) {
        this.e = v == null ? "" : v;
    }

    public final List<String> k() {
        return this.l;
    }

    public final List<String> l() {
        return this.m;
    }

    /**
     * Stores the caller's list reference itself, so later changes by the caller show up in a() and
     * in the Parcel; null is allowed and makes a() skip the field.
     */
    public final void c(List<String> value) {
        this.m = value;
    }

    public final List<Integer> d() {
        return this.d;
    }

    public final void a(List<Integer> value) {
        this.d = value;
    }

    public final List<String> f() {
        return this.f;
    }

    public final void b(List<String> value) {
        this.f = value;
    }
}
