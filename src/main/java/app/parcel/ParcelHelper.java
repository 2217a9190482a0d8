package app.parcel;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelHelper {
  /** Writes the binder of {@code value}, or null. */
  public static void writeInterface(Parcel parcel, IInterface value) {
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }
}
