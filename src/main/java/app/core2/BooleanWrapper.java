/*
 * Immutable metadata entry carrying one boolean, with shared TRUE and FALSE instances that callers
 * can reuse instead of allocating new ones.
 */
package app.core2;

import androidx.media3.common.Metadata;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class BooleanWrapper implements Metadata.Entry {

  public static final BooleanWrapper TRUE = new BooleanWrapper(true);
  public static final BooleanWrapper FALSE = new BooleanWrapper(false);

  public final boolean value;

  public BooleanWrapper(boolean value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return NPStringFog.decode("") + !value + NPStringFog.decode("");
  }
}
