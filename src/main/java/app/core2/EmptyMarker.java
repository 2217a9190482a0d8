/*
 * Metadata entry with no data; the one shared EMPTY instance stands for an entry that carries no
 * value.
 */
package app.core2;

import androidx.media3.common.Metadata;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class EmptyMarker implements Metadata.Entry {

  public static final EmptyMarker EMPTY = new EmptyMarker();

  @Override
  public String toString() {
    return NPStringFog.decode("");
  }
}
