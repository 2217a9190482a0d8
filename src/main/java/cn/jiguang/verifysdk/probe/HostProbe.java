/*
 * Resolves a fixed list of host names through the system resolver, one after another.
 * createProbeTask wraps a loop over getHosts that passes each name through the static probeFrom to
 * probeHost. probeHost logs the name and calls InetAddress.getAllByName while holding the instance
 * lock, so probes on one instance never overlap. Lookup results are discarded and every failure is
 * swallowed.
 */
package cn.jiguang.verifysdk.probe;

import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * @Description: 探测dns解析
 */
public class HostProbe {

    /**
     * getHosts hands out this same array, so a caller that writes into it changes what the task
     * resolves.
     */
    private static final String[] hosts = {
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
    };


    public static void probeFrom(HostProbe hostProbe, String host) {
        hostProbe.probeHost(host);
    }

    private void probeHost(String host) {
        String prefix = NPStringFog.decode("");
        synchronized (this) {
            String tag = NPStringFog.decode("");
            try {
                VerifyLog.verbose(tag, prefix + host);
                InetAddress.getAllByName(host);
            } catch (Throwable e) {
            }
        }
    }

    public static String[] getHosts() {
        return hosts;
    }

    /**
     * The task does nothing until something runs it; once every host has been tried, get() yields
     * null.
     */
    public FutureTask<Void> createProbeTask() {
        return new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (String host : getHosts()) {
                    probeFrom(HostProbe.this, host);
                }
                return null;
            }
        });
    }
}
