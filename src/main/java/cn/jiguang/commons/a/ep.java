package cn.jiguang.commons.a;

import com.solretra.zfdcegdky.np.NPStringFog;

// The key under which JNActionManager hands a switch of the native action on to eu.
public final class ep {

    public static final String g = NPStringFog.decode("");
}
