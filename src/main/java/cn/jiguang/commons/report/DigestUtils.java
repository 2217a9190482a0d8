/*
 * Computes message digests of byte arrays and strings with three algorithms whose names come from
 * SharedNames, and renders them as hex text. Each algorithm has its own ThreadLocal cache that
 * holds a weak reference to a MessageDigest. A thread reuses its instance until the garbage
 * collector clears it, and no instance is shared between threads. The digest methods get their
 * instance from getDigest, and the hex methods wrap the digest methods and turn a null result into
 * an empty string.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

public final class DigestUtils {

	/**
	 * Initial values come from the holder classes. A holder may yield a reference to null, which
	 * getDigest treats like a collected instance and replaces.
	 */
	private static final ThreadLocal<WeakReference<MessageDigest>> firstDigests = new FirstDigestHolder();

	private static final ThreadLocal<WeakReference<MessageDigest>> secondDigests = new SecondDigestHolder();

	private static final ThreadLocal<WeakReference<MessageDigest>> thirdDigests = new ThirdDigestHolder();


	/**
	 * Returns lowercase hex with no separator. The result is an empty string when the input is
	 * null, cannot be encoded, or the algorithm is unavailable.
	 */
	public static String firstDigestHexOfString(String str) {
		byte[] digest = firstDigestOfString(str);
        if (digest != null) {
            return bytesToHex(digest, false, (char) 0);
        } else {
            return "";
        }
	}

	public static String firstDigestHex(byte[] data) {
		byte[] digest = firstDigest(data);
		if (digest != null) {
			return bytesToHex(digest, false, (char) 0);
		} else {
			return "";
		}
	}

    /**
     * Encodes the string with a fixed named charset before hashing. An encoding or digest failure
     * is logged and reported as null rather than thrown.
     */
    private static byte[] firstDigestOfString(String str) {
        if (str == null) {
            return null;
        } else {
            try {
                return firstDigest(str.getBytes(NPStringFog.decode("")));
            } catch (Throwable t) {
                ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
                return null;
            }
        }
    }

    /**
     * Always renders uppercase pairs joined by ':', so {0x0A, 0xFF} gives "0A:FF".
     */
    public static String toColonHex(byte[] data, char colon) {
        return bytesToHex(data, true, ':');
    }

    /**
     * Only the three SharedNames algorithm names are recognised. Any other name, or a logged
     * getInstance failure, yields null. Each branch reads this thread's reference, and if the
     * reference is missing or cleared, it creates a new instance and stores a fresh weak reference
     * to it.
     */
    private static MessageDigest getDigest(String algorithm) {
        MessageDigest digest = null;
        try {
            String firstAlgo = SharedNames.firstAlgorithm;
            if (firstAlgo.equals(algorithm)) {
                ThreadLocal<WeakReference<MessageDigest>> holder = firstDigests;
                WeakReference<MessageDigest> ref = holder.get();
                if (ref != null) {
                    digest = ref.get();
                }
                if (digest == null) {
                    digest = MessageDigest.getInstance(firstAlgo);
                    WeakReference<MessageDigest> newDigest = new WeakReference<>(digest);
                    holder.set(newDigest);
                }
            } else {
                String secondAlgo = SharedNames.secondAlgorithm;
                if (secondAlgo.equals(algorithm)) {
                    ThreadLocal<WeakReference<MessageDigest>> localHolder2 = secondDigests;
                    WeakReference<MessageDigest> ref = localHolder2.get();
                    if (ref != null) {
                        digest = ref.get();
                    }
                    if (digest == null) {
                        MessageDigest newMd = MessageDigest.getInstance(secondAlgo);
                        WeakReference newRef = new WeakReference(newMd);
                        localHolder2.set(newRef);
                        digest = newMd;
                    }
                } else {
                    String thirdAlgo = SharedNames.thirdAlgorithm;
                    if (thirdAlgo.equals(algorithm)) {
                        ThreadLocal<WeakReference<MessageDigest>> holder = thirdDigests;
                        WeakReference<MessageDigest> ref = holder.get();
                        if (ref != null) {
                            digest = ref.get();
                        }
                        if (digest == null) {
                            digest = MessageDigest.getInstance(thirdAlgo);
                            WeakReference<MessageDigest> wr = new WeakReference<>(digest);
                            holder.set(wr);
                        }
                    }
                }
            }
            // Resetting clears any partial input left on this thread's reused instance, so every
            // caller starts from an empty state.
            if (digest != null) {
                digest.reset();
                return digest;
            }
            return null;
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * With separator ':' and uppercase true, {0x05, 0xAB} gives "05:AB". With separator 0 and
     * uppercase false, it gives "05ab". Null or empty input gives an empty string.
     */
    private static String bytesToHex(byte[] bytes, boolean uppercase, char separator) {
        if (bytes == null || bytes.length == 0) {
            return "";
        } else {
            boolean hasSeparator = separator != 0;
            // Capacity is two chars per byte plus one separator between neighbours, so 2 bytes
            // with a separator need 5.
            int estimatedLen = hasSeparator ? (bytes.length * 3 - 1) : (bytes.length * 2);
            StringBuilder builder = new StringBuilder(estimatedLen);
            for (int i = 0; i < bytes.length; i++) {
                int value = bytes[i] & 0xFF;
                // Integer.toHexString drops leading zeros, so values 0 to 15 get a '0' prefix to
                // keep every byte two digits wide.
                if (value < 16) {
                    builder.append('0');
                }
                String hex = Integer.toHexString(value);
                if (uppercase) {
                    hex = hex.toUpperCase();
                }
                builder.append(hex);
                if (hasSeparator && i < bytes.length - 1) {
                    builder.append(separator);
                }
            }
            return builder.toString();
        }
    }

    /**
     * Null input and an unavailable algorithm both give null. Otherwise digest() returns a new
     * array and leaves the cached instance reset.
     */
    public static byte[] firstDigest(byte[] data) {
        if (data == null) {
            return null;
        }
        MessageDigest digest = getDigest(SharedNames.firstAlgorithm);
        return digest != null ? digest.digest(data) : null;
    }

    public static byte[] secondDigest(byte[] data) {
        if (data == null) {
            return null;
        }
        MessageDigest digest = getDigest(SharedNames.secondAlgorithm);
        return digest != null ? digest.digest(data) : null;
    }

    public static String secondDigestHex(byte[] data) {
        byte[] hash = secondDigest(data);
        if (hash != null) {
            return bytesToHex(hash, false, (char) 0);
        }
        return "";
    }

    public static byte[] thirdDigest(byte[] data) {
        if (data == null) {
            return null;
        }
        MessageDigest messageDigest = getDigest(SharedNames.thirdAlgorithm);
        return messageDigest != null ? messageDigest.digest(data) : null;
    }

    public static String thirdDigestHex(byte[] data) {
        byte[] digest = thirdDigest(data);
        if (digest != null) {
            return bytesToHex(digest, false, (char) 0);
        }
        return "";
    }
}
