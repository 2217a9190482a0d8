package app.core2;

import app.extract.Element;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class BooleanWrapper implements Element {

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
