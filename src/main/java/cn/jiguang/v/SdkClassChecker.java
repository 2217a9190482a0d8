/*
 * Checks whether each of eight optional classes can be loaded and keeps the results in the static
 * flags a to h. The singleton's constructor runs the probes f through m in order. Each probe is
 * guarded by its own bit in the shared AtomicInteger i (1, 2, 4, 8, 64, 128, 256, 2048), so a
 * probe whose bit is already set returns its stored flag instead of loading again. The static
 * helpers b and c read the flags directly, so before getInstance has built the instance they see
 * only false values and return false.
 */
package cn.jiguang.v;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK检查工具类，用于检查各SDK的类是否存在
 *
 */
public class SdkClassChecker {

    /**
     * Flags a through h hold the results of probes f, g, h, i, j, k, l and m, in that order. They
     * stay false until the constructor assigns them.
     */
    private static boolean a;
    private static boolean b;
    private static boolean c;
    private static boolean d;
    private static boolean e;
    private static boolean f;
    private static boolean g;
    private static boolean h;

    // 已检查过的标志位
    private static AtomicInteger i = new AtomicInteger(0);

    /**
     * Runs every probe in bit order and stores each result in its flag. Starting from zero, the
     * newMask each probe logs grows 1, 3, 7, 15, 79, 207, 463, 2511, and the last value is the sum
     * of all eight bits.
     */
    private SdkClassChecker() {
        a = f();
        b = g();
        c = h();
        d = i();
        e = j();
        f = k();
        g = l();
        h = m();
    }

    public static final class a_2 {
        /**
         * The holder creates the single instance when a_2 is first initialized, which happens
         * through getInstance.
         */
        private static final SdkClassChecker a = new SdkClassChecker();

        public static SdkClassChecker a() {
            return a;
        }
    }

    public static SdkClassChecker getInstance() {
        return a_2.a();
    }

    public boolean a(Context context) {
        // True when the mask-1 class or the mask-2 class was found.
        boolean ret = b || a;
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + ret);
        return ret;
    }

    /**
     * 是否仅有标志位1对应的SDK
     * @return true=仅有该SDK，false=非仅有该SDK
     */
    public static boolean b() {
        // Only the mask-1 flag may be true. For example, a=true with h=true gives false.
        if (!a) {
            return false;
        }
        return !e && !b && !c
                && !d && !f && !g && !h;
    }

    /**
     * 是否仅有标志位2048对应的SDK
     *
     * @return true=仅有该SDK，false=非仅有该SDK
     */
    public static boolean c() {
        // Mirrors b(): true only when the mask-2048 flag is set and the other seven are clear.
        if (!h) {
            return false;
        }
        return !e && !b && !c
                && !d && !f && !g && !a;
    }

    /**
     * 检查标志位1对应的SDK类是否存在
     * @return true=存在，false=不存在
     */
    private static boolean f() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 1;
        int newMask = 0;
        try {
            // If bit 1 is already set in i, this class was probed before, so the stored flag a is
            // returned without loading again.
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return a;
            }
            // addAndGet acts as setting the bit because the check above found it clear. The bit is
            // set before Class.forName, so a missing class also counts as checked.
            newMask = i.addAndGet(mask);
            Class.forName(NPStringFog.decode(""));
            enableSdk = true;
        } catch (ClassNotFoundException e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * 检查标志位2对应的SDK类是否存在
     * @return true=存在，false=不存在
     */
    private static boolean g() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 2;
        int newMask = 0;
        try {
            // Same check-then-mark pattern as f(), using bit 2 and returning the stored flag b.
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return b;
            }
            newMask = i.addAndGet(mask);
            Class.forName(NPStringFog.decode(""));
            enableSdk = true;
        } catch (ClassNotFoundException e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * 检查标志位4对应的SDK类是否存在
     * @return true=存在，false=不存在
     */
    private static boolean h() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 4;
        int newMask = 0;
        try {
            // Bit 4 guards this probe, and its stored result is c.
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return c;
            }
            newMask = i.addAndGet(mask);
            Class.forName(NPStringFog.decode(""));
            enableSdk = true;
        } catch (ClassNotFoundException e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * 检查标志位8对应的SDK类是否存在
     * @return true=存在，false=不存在
     */
    private static boolean i() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 8;
        int newMask = 0;
        try {
            // Bit 8 guards this probe, and its stored result is d.
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return d;
            }
            newMask = i.addAndGet(mask);
            Class.forName(NPStringFog.decode(""));
            enableSdk = true;
        } catch (ClassNotFoundException e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * 检查一键登录SDK是否可用
     * @return true=可用，false=不可用
     */
    private static boolean j() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 64;
        int newMask = 0;
        try {
            // 使下方的catch子句可以通过编译
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return e;
            }
            newMask = i.addAndGet(mask);
            // Reading a static field of JVerificationInterface makes the JVM load that class. If
            // the class is absent, the NoClassDefFoundError is caught below, unlike the
            // Class.forName probes.
            int verifyVersion = JVerificationInterface.a;
            enableSdk = true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * 检查标志位128对应的SDK类是否存在
     * @return true=存在，false=不存在
     */
    private static boolean k() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 128;
        int newMask = 0;
        try {
            // Bit 128 guards this probe, and its stored result is f.
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return f;
            }
            newMask = i.addAndGet(mask);
            Class.forName(NPStringFog.decode(""));
            enableSdk = true;
        } catch (ClassNotFoundException e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * 检查标志位256对应的SDK类是否存在
     * @return true=存在，false=不存在
     */
    private static boolean l() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 256;
        int newMask = 0;
        try {
            // Bit 256 guards this probe, and its stored result is g.
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return g;
            }
            newMask = i.addAndGet(mask);
            Class.forName(NPStringFog.decode(""));
            enableSdk = true;
        } catch (ClassNotFoundException e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * 检查标志位2048对应的SDK类是否存在
     * @return true=存在，false=不存在
     */
    private static boolean m() {
        boolean enableSdk = false;
        String logPrefix = NPStringFog.decode("");
        String logTag = NPStringFog.decode("");
        int mask = 2048;
        int newMask = 0;
        try {
            // The last probe uses bit 2048. Its flag h is the one c() requires to be the only one
            // set.
            if ((mask & i.intValue()) != 0) {
                Logger2.debug(logTag, NPStringFog.decode(""));
                return h;
            }
            newMask = i.addAndGet(mask);
            Class.forName(NPStringFog.decode(""));
            enableSdk = true;
        } catch (ClassNotFoundException e) {
            Logger2.verbose(logTag, logPrefix + e.getMessage());
        }
        Logger2.verbose(logTag, logPrefix + enableSdk + NPStringFog.decode("") + newMask);
        return enableSdk;
    }

    /**
     * Instance accessor for the mask-2 flag.
     */
    public boolean d() {
        return b;
    }

    /**
     * Instance accessor for the mask-1 flag.
     */
    public boolean e() {
        return a;
    }
}
