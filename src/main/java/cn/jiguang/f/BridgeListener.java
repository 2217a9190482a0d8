package cn.jiguang.f;

import cn.jiguang.commons.j.c_2;

// The listener that f.HostBridge registers with the host's bridge; it has no members of its own.
public class BridgeListener implements c_2 {
}
