package cn.jiguang.commons.report;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

// HttpRequester's SecureRandom a thread, made on first use.
final class SecureRandomThreadLocal extends ThreadLocal<WeakReference<SecureRandom>> {
}
