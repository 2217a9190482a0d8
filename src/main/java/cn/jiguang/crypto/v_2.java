package cn.jiguang.crypto;

import android.content.Context;

import java.util.Collections;
import java.util.List;

// Puts the config server's addresses in a random order before they are tried in turn.
public final class v_2 {

    private v_2() {
    }

    public static void a(Context context, List<String> hosts) {
        if (hosts != null && hosts.size() > 1) {
            Collections.shuffle(hosts);
        }
    }
}
