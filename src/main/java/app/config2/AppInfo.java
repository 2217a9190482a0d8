package app.config2;

/**
 * The China Mobile client's settings for a request: its app key and whether its log reports are off.
 */
public class AppInfo {
   public String appKey;
   public boolean disabled;
}
