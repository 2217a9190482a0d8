package shared;

/** A barcode value's type as logged, in the order of their numbers (0 to 12). */
public enum LoggedType {
    UNKNOWN_TYPE,
    CONTACT_INFO,
    EMAIL,
    ISBN,
    PHONE,
    PRODUCT,
    SMS,
    TEXT,
    URL,
    WIFI,
    GEO,
    CALENDAR_EVENT,
    DRIVER_LICENSE
}
