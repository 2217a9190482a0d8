/*
 * Supplies a byte array chosen by a variant number, building it on first request and holding it
 * only through a weak reference, so the collector may reclaim it and a later getBytes call
 * rebuilds it.
 */
package app.availability;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;

/**
 * Lazily decodes one of several fixed byte sequences and caches it behind a weak reference.
 */
public final class CachedBytes extends ByteSource {

    /**
     * Shared empty reference: cache is never null, and its get returns null, which forces the
     * first build.
     */
    public static final WeakReference EMPTY = new WeakReference(null);

    public final int variant;
    public WeakReference cache = EMPTY;

    public CachedBytes(byte[] bytes, int variant) {
        super(bytes);
        this.variant = variant;
    }

    @Override
    public final byte[] getBytes() {
        synchronized (this) {
            // The local keeps a strong reference, so the array cannot be collected before it is
            // returned.
            byte[] bytes = (byte[]) cache.get();
            if (bytes == null) {
                switch (variant) {
                    case 0:
                        bytes = toBytes(NPStringFog.decode(""));
                        break;
                    case 1:
                        bytes = toBytes(NPStringFog.decode(""));
                        break;
                    case 2:
                        bytes = toBytes(NPStringFog.decode(""));
                        break;
                    // Any variant other than 0, 1 or 2, negatives included, lands here.
                    default:
                        bytes = toBytes(NPStringFog.decode(""));
                        break;
                }
                cache = new WeakReference(bytes);
            }
            return bytes;
        }
    }
}
