package app.fonts;

import app.startup.ReportSender;
import app.trace.ByteCodec;
import app.typeface.TypefaceCallback;

import android.os.Trace;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class TraceSectionRunnable
  implements Runnable
{
  public final int mode;

  public TraceSectionRunnable() {
    mode = 1;
  }

  public TraceSectionRunnable(TypefaceCallback callback, int index) {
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
          int sdk = ByteCodec.level;
          Trace.beginSection(sectionName);
          boolean flag = ReportSender.instance != null;
          if (flag) {
            ReportSender.getInstance().refresh();
          }
        }
        finally {
          int sdk = ByteCodec.level;
          Trace.endSection();
        }
        return;
    }
  }
}
