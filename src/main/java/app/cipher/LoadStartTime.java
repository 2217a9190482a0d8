package app.cipher;

/** Per-thread start time of a module load; 0 when none is running. */
public final class LoadStartTime extends ThreadLocal {
  public final int tag;

  public LoadStartTime(int tag) {
    this.tag = tag;
  }

  @Override
  protected Object initialValue() {
    return Long.valueOf(0L);
  }
}
