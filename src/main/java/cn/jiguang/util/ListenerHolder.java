/*
 * Asks HostRegistry.invokeCore for data with code 101 and returns it only when it is a JSONObject;
 * any other result or a thrown error gives null.
 */
package cn.jiguang.util;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import cn.jiguang.logging.Logger2;

public class ListenerHolder {
	
	public static JSONObject getInfo(Context ctx) {
		try {
			Object msg = HostRegistry.invokeCore(ctx, NPStringFog.decode(""), 101, null, null, new Object[0]);
			if(msg instanceof JSONObject) {
				return (JSONObject) msg;
			}
		} catch (Throwable e) {
			Logger2.w(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
		}
		return null;
	}
	
}
