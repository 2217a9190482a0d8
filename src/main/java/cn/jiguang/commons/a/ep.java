package cn.jiguang.commons.a;

import com.solretra.zfdcegdky.np.NPStringFog;

// The name of the native feature's switch (hidden).
public final class ep {

    public static final String g = NPStringFog.decode("");

    private ep() {
    }
}
