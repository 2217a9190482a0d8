package app.config2;

/**
 * The device's advertising id and whether ad tracking is enabled, as a vendor id service reports them.
 */
public class AdvertisingIdInfo {
   public String id;
   public boolean enabled;
}
