package app.config2;

/** An entry of the report client's transport list (ServiceFactory's kind 1); nothing reads the list or its entries. */
public final class ConfigEntry {
}
