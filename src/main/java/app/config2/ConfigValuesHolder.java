package app.config2;

// Holds a fresh set of configuration values.
public final class ConfigValuesHolder {
    public final AppInfo values = new AppInfo();
}
