/*
 * Runnable whose mode is fixed by the constructor used. Mode 0 does nothing. Mode 1 triggers an
 * EmojiCompat load inside a Trace section when EmojiCompat has been configured.
 */
package app.fonts;

import android.os.Build;
import android.os.Trace;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.emoji2.text.EmojiCompat;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class TraceSectionRunnable
  implements Runnable
{
  public final int mode;

  public TraceSectionRunnable() {
    mode = 1;
  }

  /**
   * The callback and index are not stored; this constructor only selects the no-op mode.
   */
  public TraceSectionRunnable(FontRequestCallback callback, int index) {
    mode = 0;
  }

  private final void idle() {}

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        return;
      default:
        try {
          String sectionName = NPStringFog.decode("");
          int sdk = Build.VERSION.SDK_INT;
          Trace.beginSection(sectionName);
          // The check guards get(), since EmojiCompat.get() throws when it has not been
          // initialized.
          boolean flag = EmojiCompat.isConfigured();
          if (flag) {
            EmojiCompat.get().load();
          }
        }
        finally {
          // Ends the trace section even if load throws, keeping begin and end paired.
          int sdk = Build.VERSION.SDK_INT;
          Trace.endSection();
        }
        return;
    }
  }
}
