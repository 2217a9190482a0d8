/*
 * A value record of a separate event type that stores the given string as its value when it is
 * built.
 */
package cn.jiguang.value;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

public class SimpleValueRecord extends ValueRecord {

    public SimpleValueRecord(Context context, String value) {
        super(context, NPStringFog.decode(""));
        setValue(value);
    }
}
