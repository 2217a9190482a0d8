package app.connection;

import android.os.IInterface;

// The certificate-data interface that BytesStub serves: the bytes (code 1) and their hash (code 2).
public interface CertificateData extends IInterface {
}
