package app.config2;

// The client's configuration values: texts, switches and counts (their built-in values are in no file).
public final class AppInfo {
    public String primaryValue;
    public String extraValue;
    public String secondaryValue;
    public String optionalValue;
    public boolean firstSwitchEnabled;
    public boolean secondSwitchEnabled;
    public boolean firstFeatureEnabled;
    public boolean secondFeatureEnabled;
    public boolean eitherSwitchEnabled;
    public boolean thirdSwitchEnabled;
    public int firstCount;
    public int secondCount;
}
