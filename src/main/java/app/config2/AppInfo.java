package app.config2;

/**
 * The China Mobile client's settings: for a request, its app key and whether its log reports are off; its
 * configuration values, texts, switches and counts.
 */
public class AppInfo {
   public String appKey;
   public boolean disabled;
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
