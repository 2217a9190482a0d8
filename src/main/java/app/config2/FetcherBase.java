package app.config2;

/**
 * A source of a device identifier string (a vendor id service or a system setting).
 */
public abstract class FetcherBase {
   public abstract String fetchValue();
}
