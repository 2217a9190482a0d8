package app.cipher;

/** Per-thread start time of a module load; 0 when none is running. */
public final class CipherCache extends ThreadLocal {
  public final int tag;

  public CipherCache(int tag) {
    this.tag = tag;
  }

  @Override
  protected Object initialValue() {
    return Long.valueOf(0L);
  }
}
