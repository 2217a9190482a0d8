/*
 * Static logging front end that passes every call to FieldConfig.log with the shared TAG, the
 * caller's tag, a boolean flag, a numeric level and the message. TAG keeps its empty default
 * unless the prefix check on the canonical class name in the static block matches.
 */
package cn.jiguang.logging;

import cn.jiguang.log2.FieldConfig;

import com.solretra.zfdcegdky.np.NPStringFog;

public class Logger2 {
	private static String TAG = "";
	
	static {
		try {
			// Any error here is swallowed, so TAG simply stays empty.
			if(Logger2.class.getCanonicalName().startsWith(NPStringFog.decode(""))) {
				TAG = NPStringFog.decode("");
			}
		} catch (Throwable e) {
			
		}
		
	}
    public static void w(String tag, String msg, Throwable t) {
    	FieldConfig.log(TAG, tag, true, 5, msg, t);
    }
    
    public static void d(String tag, String msg) {
    	FieldConfig.log(TAG, tag, true, 3, msg, null);
    }

    /**
     * The double-letter variants pass false as the flag where the single-letter ones pass true;
     * the levels 2 to 6 equal android.util.Log's VERBOSE to ERROR values.
     */
    public static void dd(String tag, String msg) {
    	FieldConfig.log(TAG, tag, false, 3, msg, null);
    }

    public static void ii(String tag, String msg) {
    	FieldConfig.log(TAG, tag, false, 4, msg, null);
    }

    public static void w(String tag, String msg) {
    	FieldConfig.log(TAG, tag, true, 5, msg, null);
    }

    public static void ww(String tag, String msg) {
    	FieldConfig.log(TAG, tag, false, 5, msg, null);
    }

	public static void e(String tag, String msg) {
    	FieldConfig.log(TAG, tag, true, 6, msg, null);
	}
	
	public static void v(String tag, String msg) {
    	FieldConfig.log(TAG, tag, true, 2, msg, null);
	}
    
}
