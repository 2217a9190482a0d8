package device;

/** A record of two ints, a flag and an optional int array, as parcel.ParcelCreator's last kind reads it. */
public class DeviceInfo2 {
    public int primary;
    public int secondary;
    public boolean enabled;
    public int[] values;
}
