package app.availability;

// The bytes of a package's signature, to compare with the known certificates.
public final class SignatureBytes extends ByteSource {
    public final byte[] bytes;

    public SignatureBytes(byte[] bytes) {
        super(bytes);
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return bytes;
    }
}
