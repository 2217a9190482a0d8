package shared;

import android.os.IInterface;

/** The barcode module's entry point: transaction 1 creates a detector for the given options. */
public interface RemoteCreator extends IInterface {
}
