package app.core2;

import app.extract.Element;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class EmptyMarker implements Element {

  public static final EmptyMarker EMPTY = new EmptyMarker();

  @Override
  public String toString() {
    return NPStringFog.decode("");
  }
}
