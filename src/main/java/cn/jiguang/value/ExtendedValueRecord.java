/*
 * A value record with its own event type, whose value is set from the given string at
 * construction.
 */
package cn.jiguang.value;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

public class ExtendedValueRecord extends ValueRecord {
    public ExtendedValueRecord(Context context, String value) {
        super(context, NPStringFog.decode(""));
        setValue(value);
    }
}
