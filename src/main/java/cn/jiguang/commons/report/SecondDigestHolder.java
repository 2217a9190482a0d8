/*
 * Supplies each thread's first cached instance for the second SharedNames algorithm, wrapped in a
 * weak reference for DigestUtils. A getInstance failure is logged and answered with a reference to
 * null, which DigestUtils treats as a cleared entry and rebuilds on demand.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

final class SecondDigestHolder extends ThreadLocal<WeakReference<MessageDigest>> {

    public SecondDigestHolder() {
    }

    private static WeakReference<MessageDigest> createDigestRef() {
        try {
            String secondAlgo = SharedNames.secondAlgorithm;
            MessageDigest messageDigest = MessageDigest.getInstance(secondAlgo);
            return new WeakReference<>(messageDigest);
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
            sb.append(t.getMessage());
            Logger2.warn(NPStringFog.decode(""), sb.toString());
            return new WeakReference<>(null);
        }
    }

    @Override
    public final WeakReference<MessageDigest> initialValue() {
        return createDigestRef();
    }
}
