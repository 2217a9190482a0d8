package cn.jiguang.crypto;

import android.content.Context;

import java.util.Collections;
import java.util.List;

// Puts the config server's addresses in a random order before they are tried in turn.
public final class HostShuffler {

    private HostShuffler() {
    }

    public static void shuffle(Context context, List<String> hosts) {
        if (hosts != null && hosts.size() > 1) {
            Collections.shuffle(hosts);
        }
    }
}
