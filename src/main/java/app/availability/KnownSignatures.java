package app.availability;

import com.solretra.zfdcegdky.np.NPStringFog;

// The known certificates that a trusted package is signed with (CachedBytes' variants), the first alone for others.
public final class KnownSignatures {
    public static final ByteSource[] knownSignatures = {
            new CachedBytes(ByteSource.toBytes(NPStringFog.decode("")), 0),
            new CachedBytes(ByteSource.toBytes(NPStringFog.decode("")), 1),
            new CachedBytes(ByteSource.toBytes(NPStringFog.decode("")), 2),
            new CachedBytes(ByteSource.toBytes(NPStringFog.decode("")), 3)};
}
