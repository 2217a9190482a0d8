/*
 * Holds per-track reader state: the fixed track config, source and handler, plus a mutable read
 * position and pending sample. A Session is created only when the track's MIME type equals one
 * specific value, and is null otherwise.
 */
package app.core2;

import app.common.PendingSample;
import app.extract.Handler;
import app.extract.Session;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ReaderContext {
  public final Track config;
  public final Source source;
  public final Handler handler;
  public final Session session;

  public int position;
  public PendingSample pending;

  public ReaderContext(
      Track config,
      Source inputReader,
      Handler trackOutput) {
    this.config = config;
    this.source = inputReader;
    this.handler = trackOutput;
    String mimeType = config.format.mimeType;
    session =
        NPStringFog.decode("").equals(mimeType)
            ? new Session()
            : null;
  }
}
