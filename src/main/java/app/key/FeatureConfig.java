package app.key;

/** Per-feature config: timing values and limits. An empty config holds zeros. */
public final class FeatureConfig {
   public Timing timing = new Timing();
   public Limits limits = new Limits();

   public static final class Timing {
      public int first;
      public int second;
      public int third;
      public int fourth;
      public boolean enabled;
   }

   public static final class Limits {
      public int first;
      public int second;
      public boolean enabled;
   }
}
