/*
 * Supplies each thread's first cached instance for the first SharedNames algorithm, wrapped in a
 * weak reference for DigestUtils. If getInstance fails, the failure is logged and a reference to
 * null is returned, which DigestUtils treats as empty and replaces on its next request.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

final class FirstDigestHolder extends ThreadLocal<WeakReference<MessageDigest>> {

    public FirstDigestHolder() {
    }

    private static WeakReference<MessageDigest> createDigestRef() {
        try {
            String algorithm = SharedNames.firstAlgorithm;
            return new WeakReference(MessageDigest.getInstance(algorithm));
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder(NPStringFog.decode("")).append(t.getMessage());
            Logger2.warn(NPStringFog.decode(""), sb.toString());
            return new WeakReference<>(null);
        }
    }

    @Override
    public final WeakReference<MessageDigest> initialValue() {
        return createDigestRef();
    }
}
